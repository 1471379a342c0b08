/*
 * Hooks for the home page's lifecycle, each taking the activity whose callback it mirrors.
 * Creation starts the app's scheduled message query, resume and pause are passed to MobclickAgent
 * for usage time, and stop and destroy are only logged.
 */
package com.xinghengedu.everstar;

import android.app.Activity;

import com.tellenix.global.AppMessageManager;
import com.tellenix.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页的生命周期: 开始定时查询消息, 统计使用时长
 */
public class EverStarLifecycle {
    public static final String TAG = "EverStarLifecycle";

    public void onCreate(Activity activity) {
        AppMessageManager.getInstance().startScheduledQuery();
    }

    public void onResume(Activity activity) {
        // MobclickAgent measures time between a resume and its pause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public void onStop(Activity activity) {
        LogUtil.info(TAG, "onStop " + activity);
    }

    public void onDestroy(Activity activity) {
        LogUtil.info(TAG, "onDestroy " + activity);
    }
}
