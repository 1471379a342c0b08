/*
 * Base activity that sends both the launch intent and any later intent through one handleIntent
 * hook, tracks whether it is resumed, and can skip the close animation. On destroy it cancels
 * every task and Rx subscription registered with its OnDestoryCencelHelper and drops pending work
 * on mHandler. This keeps work started by the page from calling back into a destroyed activity.
 */
package com.tellenix.mvp.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tellenix.task.base.CancelableAsyncTask;
import com.tellenix.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 带presenter和view controller的页面; 页面销毁时取消登记的任务
 */
public class BaseMvpActivity<P, V> extends BaseActivity {
    /**
     * new Handler() binds to the looper of the thread that constructs it, and an activity is
     * constructed on the main thread.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Presenters reach this through getOnDestoryCencelHelper, and anything they add is cancelled
     * in onDestroy.
     */
    private final OnDestoryCencelHelper cancelHelper = new OnDestoryCencelHelper();
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before handleIntent so that later getIntent calls return this intent, not
        // the launch one.
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
    }

    protected boolean enableActivitySwitchAnim() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // When a subclass returns false, overridePendingTransition(0, 0) right after finish
        // suppresses the exit animation.
        if (!enableActivitySwitchAnim()) {
            overridePendingTransition(0, 0);
        }
    }

    public OnDestoryCencelHelper getOnDestoryCencelHelper() {
        return cancelHelper;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelHelper.cancelAll();
        // A null token removes every pending callback and message on this Handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static class OnDestoryCencelHelper {
        private final List<CancelableAsyncTask> tasks = new ArrayList<>();
        private final List<Subscription> subscriptions = new ArrayList<>();

        public void add(CancelableAsyncTask task) {
            tasks.add(task);
        }

        public void add(Subscription subscription) {
            subscriptions.add(subscription);
        }

        /**
         * All tasks are cancelled first, then every subscription is unsubscribed.
         */
        void cancelAll() {
            for (CancelableAsyncTask task : tasks) {
                task.cancel();
            }
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }
    }
}
