/*
 * Tip pointing at the live-course entry, placed just above the given anchor view. Every dismissal
 * stores the "remind_live_dialog_has_show" flag that the show-once rule relies on.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tellenix.util.PreferenceUtil;

/**
 * 提示直播课入口, 显示在入口上方, 只提示一次
 */
public class RemindLiveDialog extends DialogFragment {
    /**
     * Kept only in this instance, not in the arguments; without it the dialog stays at the default
     * position.
     */
    private View anchor;

    public static RemindLiveDialog newInstance(View anchor) {
        RemindLiveDialog dialog = new RemindLiveDialog();
        dialog.anchor = anchor;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("直播课在这里,点击课表查看")
                .setPositiveButton("知道了", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a window token the anchor is not attached and has no screen position, so the
        // default placement is kept.
        if (anchor != null && anchor.getWindowToken() != null) {
            // 显示在入口的位置
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.START;
            lp.x = location[0];
            // y counts up from the bottom edge. Example: a root height of 1920 with the anchor's
            // top at 1700 gives 220, so the dialog's bottom lines up with the anchor's top.
            lp.y = anchor.getRootView().getHeight() - location[1];
            getDialog().getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PreferenceUtil.putBoolean("remind_live_dialog_has_show", true);
    }
}
