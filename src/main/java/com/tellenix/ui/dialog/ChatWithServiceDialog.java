/*
 * Dialog listing the ways to reach customer service that the caller enables: QQ chat, a phone
 * call, or copying the WeChat account. The three flags travel in the fragment arguments as a
 * boolean array, so they survive recreation. The dialog builds rows only for the enabled ways and
 * maps a tapped row back to its fixed way index: 0 QQ, 1 phone, 2 WeChat.
 */
package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.List;

/** 联系客服的方式: QQ聊天, 拨打电话或复制微信号 */
public class ChatWithServiceDialog extends DialogFragment {
    private static final String QQ = "800012345";
    private static final String PHONE = "400-000-0000";

    public static ChatWithServiceDialog newInstance(boolean qq, boolean phone, boolean wechat) {
        ChatWithServiceDialog dialog = new ChatWithServiceDialog();
        Bundle args = new Bundle();
        args.putBooleanArray("ways", new boolean[]{qq, phone, wechat});
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // commitAllowingStateLoss lets this be called after the activity has saved its state
        // without throwing; the dialog may then be missing once the activity is restored.
        manager.beginTransaction().add(this, "ChatWithServiceDialog").commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean[] ways = getArguments().getBooleanArray("ways");
        // Indexed by way, so texts[i] belongs to ways[i].
        String[] texts = {"客服QQ: " + QQ, "客服电话: " + PHONE, "微信: " + getString(R.string.wechat_account)};
        List<String> items = new ArrayList<>();
        // Maps a visible row index to a way index. Example: with qq false and phone and wechat
        // true, the rows are phone and WeChat and shownWays is [1, 2], so tapping row 1 copies the
        // WeChat account.
        final List<Integer> shownWays = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (ways[i]) {
                items.add(texts[i]);
                shownWays.add(i);
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("联系客服")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int way = shownWays.get(which);
                        try {
                            if (way == 2) {
                                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setPrimaryClip(ClipData.newPlainText(null, getString(R.string.wechat_account)));
                                ToastUtil.show("微信号已复制到剪切板", Toast.LENGTH_SHORT);
                            } else {
                                // Way 0 opens a QQ chat link with ACTION_VIEW. Way 1 opens the
                                // dialer with the number filled in; ACTION_DIAL does not place the
                                // call itself.
                                startActivity(new Intent(way == 0 ? Intent.ACTION_VIEW : Intent.ACTION_DIAL, Uri.parse(way == 0
                                        ? "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ : "tel:" + PHONE)));
                            }
                        } catch (Exception e) {
                            // Reached mainly when no app handles the intent, which startActivity
                            // reports by throwing.
                            ToastUtil.show(way == 0 ? "未安装手机QQ" : "无法拨打电话", Toast.LENGTH_SHORT);
                        }
                    }
                })
                .create();
    }
}
