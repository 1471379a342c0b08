package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.List;

/** 联系客服的方式 */
public class ChatWithServiceDialog extends DialogFragment {

    public static ChatWithServiceDialog newInstance(boolean qq, boolean phone, boolean wechat) {
        ChatWithServiceDialog dialog = new ChatWithServiceDialog();
        Bundle args = new Bundle();
        args.putBooleanArray("ways", new boolean[]{qq, phone, wechat});
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, "ChatWithServiceDialog").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean[] ways = getArguments().getBooleanArray("ways");
        String[] texts = {"客服QQ: 800012345", "客服电话: 400-000-0000", "微信: " + getString(R.string.wechat_account)};
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (ways[i]) {
                items.add(texts[i]);
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("联系客服")
                .setItems(items.toArray(new String[0]), null)
                .create();
    }
}
