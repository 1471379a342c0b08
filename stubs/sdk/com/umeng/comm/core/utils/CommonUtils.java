// Stand-in for the Umeng community SDK: saves the chosen component implementations to preferences.
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;

public class CommonUtils {
    public static void saveComponentImpl(Context context) {
        context.getSharedPreferences("umeng_comm", Context.MODE_PRIVATE).edit()
                .putString("login", name(LoginSDKManager.getInstance().getCurrentSDK()))
                .putString("push", name(PushSDKManager.getInstance().getCurrentSDK()))
                .putString("location", name(LocationSDKManager.getInstance().getCurrentSDK()))
                .apply();
    }

    private static String name(Object impl) {
        return impl == null ? null : impl.getClass().getName();
    }
}
