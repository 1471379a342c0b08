// Stand-in for the Umeng push SDK: base handler for arriving messages.
package com.umeng.message;

import android.content.Context;

public class UmengMessageHandler {
    /**
     * Ignores every message here, unlike the library, which shows notifications.
     */
    public void handleMessage(Context context, UMessage msg) {
    }
}
