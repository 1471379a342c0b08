/*
 * Builds and shows AlertDialogs: a confirm dialog that runs a Runnable on its positive button, and
 * a share dialog listing three platforms. The share dialog wraps the caller's ShareSDK callback.
 * On success it first raises the share count through TopicRoleType.addShareCount and then
 * forwards; errors are only forwarded. Both methods return the dialog already shown, so the caller
 * can dismiss it.
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;

import com.tellenix.enumerate.TopicRoleType;

import cn.sharesdk.framework.ShareSDK;

public class DialogUtil {
    /**
     * The row index picked in the share dialog indexes this array, and the chosen label is passed
     * to ShareSDK.share as the platform name.
     */
    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ"};

    /** Shows a two-button dialog; the negative button only dismisses. */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String positive,
                                           String negative, final Runnable onPositive) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onPositive may be null; the dialog still closes on the positive button.
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    public static Dialog showShareDialog(Activity activity, String url, String content, int iconRes,
                                         ShareSDK.ShareCallback callback) {
        // Decodes the icon resource into a Bitmap and hands it to the Bitmap overload.
        return showShareDialog(activity, url, content,
                BitmapFactory.decodeResource(activity.getResources(), iconRes), callback);
    }

    /** Lets the user pick a platform; a completed share is counted before the callback runs. */
    public static Dialog showShareDialog(final Activity activity, final String url, final String content, Bitmap icon,
                                         final ShareSDK.ShareCallback callback) {
        // The wrapper is built once per dialog, so the count updates whichever platform completes,
        // and the caller's callback may be null.
        final ShareSDK.ShareCallback wrapped = new ShareSDK.ShareCallback() {
            @Override
            public void onComplete(String platform) {
                TopicRoleType.addShareCount(activity);
                if (callback != null) {
                    callback.onComplete(platform);
                }
            }

            @Override
            public void onError(String platform, Throwable t) {
                if (callback != null) {
                    callback.onError(platform, t);
                }
            }
        };
        return new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, 0 to 2, matching PLATFORMS.
                        ShareSDK.share(activity, PLATFORMS[which], url, content, wrapped);
                    }
                })
                .show();
    }
}
