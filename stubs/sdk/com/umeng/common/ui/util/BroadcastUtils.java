// Stand-in for the Umeng community UI SDK: sends the user-logout broadcast.
package com.umeng.common.ui.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtils {
    public static void sendUserLogoutBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.umeng.comm.user.logout"));
    }
}
