// Stand-in for the Umeng community SDK: the community service interface.
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public interface CommunitySDK {
    void initSDK(Context context);

    void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener);

    void logout(Context context, LoginListener listener);

    void updateUserProtrait(String iconUrl, LoginListener listener);

    CommUser getLoginUser();
}
