// Stand-in for the Umeng community SDK: a process-wide in-memory community session.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

public class CommunityFactory {
    private static final CommunitySDK SDK = new LocalCommunity();

    public static CommunitySDK getCommSDK(Context context) {
        return SDK;
    }

    private static class LocalCommunity implements CommunitySDK {
        private CommUser user;

        @Override
        public void initSDK(Context context) {
        }

        @Override
        public synchronized void loginToUmengServerBySelfAccount(Context context, CommUser u, LoginListener listener) {
            CommUser c = new CommUser(u.id);
            c.name = u.name;
            c.iconUrl = u.iconUrl;
            user = c;
            if (listener != null) {
                listener.onStart();
                listener.onComplete(200, c);
            }
        }

        @Override
        public synchronized void logout(Context context, LoginListener listener) {
            CommUser prev = user;
            user = null;
            if (listener != null) listener.onComplete(200, prev);
        }

        @Override
        public synchronized void updateUserProtrait(String iconUrl, LoginListener listener) {
            if (user != null) user.iconUrl = iconUrl;
            if (listener != null) listener.onComplete(200, user);
        }

        @Override
        public synchronized CommUser getLoginUser() {
            return user;
        }
    }
}
