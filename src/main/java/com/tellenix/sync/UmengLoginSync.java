/*
 * Logs the app user into the Umeng community SDK, using their phone number as the account and
 * their nickname as the name. This happens only when the user is logged into the app and the SDK
 * has no logged-in user. Observable.just emits at once, so all of this runs synchronously on the
 * caller's thread during subscribe.
 */
package com.tellenix.sync;

import android.content.Context;

import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.umeng.comm.core.beans.CommUser;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 首页启动时, 已登录而社区未登录的用户登录社区
 */
public class UmengLoginSync {
    private final Context context;

    public UmengLoginSync(Context context) {
        // The application context is kept rather than the given one, so this object does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    public Subscription subscribe() {
        return Observable.just(UserInfo.getInstance())
                .filter(new Func1<UserInfo, Boolean>() {
                    @Override
                    public Boolean call(UserInfo userInfo) {
                        return userInfo.hasLogin() && EverStarApplication.getCommunitySDK().getLoginUser() == null;
                    }
                })
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        CommUser user = new CommUser(userInfo.getPhoneNum());
                        user.name = userInfo.getNickName();
                        // With a null callback, the result of the community login is not observed
                        // here.
                        EverStarApplication.getCommunitySDK().loginToUmengServerBySelfAccount(context, user, null);
                    }
                });
    }
}
