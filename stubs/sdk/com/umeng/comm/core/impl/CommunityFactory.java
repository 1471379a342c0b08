// Stand-in for the Umeng community SDK: a process-wide in-memory community session whose
// accounts keep their portrait between logins.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

import java.util.HashMap;
import java.util.Map;

public class CommunityFactory {
    private static final CommunitySDK SDK = new LocalCommunity();

    public static CommunitySDK getCommSDK(Context context) {
        return SDK;
    }

    private static class LocalCommunity implements CommunitySDK {
        private final Map<String, CommUser> accounts = new HashMap<>();
        private CommUser user;

        /**
         * Empty in this stub, unlike the Umeng SDK's initSDK, which sets up the community service.
         */
        @Override
        public void initSDK(Context context) {
        }

        /**
         * Calls back synchronously before returning, unlike the Umeng SDK, which reports the
         * result only after a server round trip.
         */
        @Override
        public synchronized void loginToUmengServerBySelfAccount(Context context, CommUser u, LoginListener listener) {
            CommUser c = accounts.get(u.id);
            if (c == null) {
                c = new CommUser(u.id);
                c.iconUrl = u.iconUrl;
                accounts.put(u.id, c);
            }
            c.name = u.name;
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
