// Stand-in for the Umeng community SDK: current push implementation.
package com.umeng.comm.core.sdkmanager;

public class PushSDKManager extends SDKManager<Object> {
    private static final PushSDKManager INSTANCE = new PushSDKManager();

    public static PushSDKManager getInstance() {
        return INSTANCE;
    }
}
