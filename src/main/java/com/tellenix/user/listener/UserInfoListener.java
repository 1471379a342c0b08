/*
 * Empty callbacks for logout, info update and login; subclasses override only the events they
 * need.
 */
package com.tellenix.user.listener;

import com.tellenix.global.UserInfo;

/**
 * 用户信息变化的监听
 */
public class UserInfoListener {
    public void onLogout() {
    }

    public void onInfoUpdated(UserInfo userInfo) {
    }

    public void onLogin(UserInfo userInfo) {
    }
}
