/*
 * Mirrors activity lifecycle into EverStarApplication once attach registers it. Each created
 * activity is added to the application's page list, each resumed one becomes the current activity,
 * and each destroyed one is removed. Callers pair attach with detach on the same Application; the
 * other callbacks do nothing.
 */
package com.xinghengedu.everstar;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tellenix.global.EverStarApplication;

/**
 * 跟踪页面的生命周期, 维护application的页面栈和当前页面
 */
public class EverStarHelper implements Application.ActivityLifecycleCallbacks {

    public void attach(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void detach(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        EverStarApplication.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on resume rather than on start, so the current activity is always the one resumed
        // last.
        EverStarApplication.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EverStarApplication.getInstance().removeActivity(activity);
    }
}
