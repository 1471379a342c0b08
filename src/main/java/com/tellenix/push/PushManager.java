/*
 * Turns Umeng push delivery on and off through the PushAgent obtained for the given context.
 */
package com.tellenix.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 首页打开时接收推送, 关闭时停止
 */
public class PushManager {
    public static void register(Context context) {
        PushAgent.getInstance(context).enable();
    }

    public static void unregister(Context context) {
        PushAgent.getInstance(context).disable();
    }
}
