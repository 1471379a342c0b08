// Stand-in for the Umeng community SDK: a pluggable login implementation.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);

    boolean isLogined(Context context);
}
