/*
 * Keeps per-role share counts in a private SharedPreferences file named by TAG, keyed by the role
 * number as a string. The enum has no constants and only holds static methods. Counts are filled
 * from the server in the background, incremented locally for ROLE_INSP and wiped by
 * clearTopicRoleHistory.
 */
package com.tellenix.enumerate;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.LogUtil;

import java.util.Map;

/**
 * 用户做题角色的记录: 各角色的分享次数, 登录后从服务器同步, 退出登录时清除
 */
public enum TopicRoleType {
    ;
    public static final String TAG = "TopicRoleType";
    public static final int ROLE_INSP = 99;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static void clearTopicRoleHistory(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    public static void getTopicRoleHistoryFromRomete(final Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on BackgroundExecutor for the current username. A failed call or a
                    // null body ends in the catch before apply, so the stored counts stay as they
                    // were.
                    Map<String, Integer> history = ApiServiceFactory.getAppService()
                            .getTopicRoleHistory(UserInfo.getInstance().getUsername()).execute().body();
                    SharedPreferences.Editor editor = getPreferences(context).edit();
                    // Server entries overwrite matching keys, but keys absent from the response
                    // are kept.
                    for (Map.Entry<String, Integer> entry : history.entrySet()) {
                        editor.putInt(entry.getKey(), entry.getValue());
                    }
                    editor.apply();
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        });
    }

    public static int getShareCountInsp(Context context, int roleType) {
        return getPreferences(context).getInt(String.valueOf(roleType), 0);
    }

    public static void addShareCount(Context context) {
        // Reads the current count, which defaults to 0, and writes it back plus one, so a stored 2
        // becomes 3.
        getPreferences(context).edit().putInt(String.valueOf(ROLE_INSP), getShareCountInsp(context, ROLE_INSP) + 1).apply();
    }
}
