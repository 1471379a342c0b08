// Stand-in for the Umeng community SDK: current login implementation.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager extends SDKManager<Loginable> {
    private static final LoginSDKManager INSTANCE = new LoginSDKManager();

    public static LoginSDKManager getInstance() {
        return INSTANCE;
    }
}
