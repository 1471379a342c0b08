/*
 * An incoming push only triggers a refresh of app messages, and the push content itself is never
 * read here.
 */
package com.tellenix.push;

import android.content.Context;

import com.tellenix.global.AppMessageManager;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;

/**
 * 收到推送后立即查询新消息
 */
public class PushMessageHandler extends UmengMessageHandler {
    @Override
    public void handleMessage(Context context, UMessage msg) {
        AppMessageManager.getInstance().refresh();
    }
}
