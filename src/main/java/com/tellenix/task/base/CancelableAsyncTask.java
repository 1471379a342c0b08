/*
 * Adds a volatile flag that result callbacks read through isCancel. cancel() sets the flag and
 * also cancels the AsyncTask, allowing the running thread to be interrupted.
 */
package com.tellenix.task.base;

import android.os.AsyncTask;

/**
 * 可以在页面销毁时取消的AsyncTask
 */
public abstract class CancelableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private volatile boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void cancel() {
        cancel = true;
        cancel(true);
    }
}
