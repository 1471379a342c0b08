/*
 * Login adapter for the Umeng community SDK that reuses the app's own account state in UserInfo.
 */
package com.tellenix.business;

import android.content.Context;

import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.tools.ActivityUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

/**
 * 社区使用app自己的账号登录
 */
public class EverStarLoginImpl implements Loginable {
    @Override
    public void login(Context context, LoginListener listener) {
        UserInfo userInfo = UserInfo.getInstance();
        // Not logged in: opens the login screen and returns without calling the listener at all.
        if (!userInfo.hasLogin()) {
            ActivityUtil.start(context, Login2Activity.class);
            return;
        }
        // Builds the community user from the phone number with the nickname as its name. It then
        // reports start and completion, with code 200, synchronously.
        CommUser user = new CommUser(userInfo.getPhoneNum());
        user.name = userInfo.getNickName();
        listener.onStart();
        listener.onComplete(200, user);
    }

    @Override
    public void logout(Context context, LoginListener listener) {
        UserInfo.getInstance().logout();
        listener.onComplete(200, null);
    }

    @Override
    public boolean isLogined(Context context) {
        return UserInfo.getInstance().hasLogin();
    }
}
