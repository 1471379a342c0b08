/*
 * Result dialog shown after a test is submitted, with the score and the time taken. It cannot be
 * cancelled, so the OK button is the only way out, and that button calls the optional confirm
 * callback.
 */
package com.tellenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 交卷后的得分和用时
 */
public class TopicResultDialog extends AlertDialog {
    /**
     * May stay null; the button then only closes the dialog.
     */
    private ConfirmCallback confirmCallback;

    public TopicResultDialog(Context context, int score, String time) {
        super(context);
        setTitle("测试结果");
        // time is shown exactly as given, already formatted by the caller.
        setMessage("得分: " + score + "\n用时: " + time);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
