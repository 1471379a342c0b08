/*
 * Shows one message as a title and body with a single dismiss button, and marks the message read
 * as soon as it is shown.
 */
package com.tellenix.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;

/**
 * 显示一条服务器消息, 显示后标记为已读
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void showMessage(AppMessage message) {
        setTitle(message.getTitle());
        setMessage(message.getContent());
        // The cast picks the listener overload of setButton; a null listener just dismisses the
        // dialog.
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
        show();
        AppMessageManager.getInstance().markAsRead(message);
    }
}
