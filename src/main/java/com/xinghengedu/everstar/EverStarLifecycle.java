package com.xinghengedu.everstar;

import android.app.Activity;

import com.tellenix.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页的生命周期统计
 */
public class EverStarLifecycle {
    public static final String TAG = "EverStarLifecycle";

    public void onCreate(Activity activity) {
        LogUtil.info(TAG, "onCreate " + activity);
    }

    public void onResume(Activity activity) {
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
