/*
 * Dialog inviting the user to join a QQ study group. It shows the group number from its arguments,
 * and its join button opens the QQ app through a URI that carries a web link built with the
 * current user's key. Cancel just dismisses.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.util.ToastUtil;

/**
 * 邀请加入QQ学习群
 */
public class QQJoinDialog extends DialogFragment {

    public static QQJoinDialog newInstance(String qq) {
        QQJoinDialog dialog = new QQJoinDialog();
        Bundle args = new Bundle();
        args.putString("qq", qq);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("加入QQ学习群")
                .setMessage("群号: " + getArguments().getString("qq") + ", 和同学一起备考")
                .setPositiveButton("加群", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is read from UserInfo at click time, not from the arguments.
                        String url = "http://qm.qq.com/cgi-bin/qm/qr?k=" + UserInfo.getInstance().getKey();
                        try {
                            // The inner link is encoded with Uri.encode so its own characters stay
                            // inside the url query value. Any failure to start the activity, most
                            // often no app for the scheme, falls to the catch.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode(url))));
                        } catch (Exception e) {
                            ToastUtil.show("未安装手机QQ", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
