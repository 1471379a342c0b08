/*
 * Runs doInSubThread off the main thread while a progress dialog is shown that the user cannot
 * cancel. When it finishes, the task dismisses the dialog and passes the result to onFinish on the
 * main thread, unless cancel() was called. Subclasses start it through startWork.
 */
package com.tellenix.net.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.tellenix.task.base.CancelableAsyncTask;

/**
 * 执行时显示进度对话框的后台任务
 */
public abstract class ProgressDialogTask extends CancelableAsyncTask<Object, Void, Object> {
    protected final Context context;
    private final CharSequence msg;
    private ProgressDialog dialog;

    public ProgressDialogTask(Context context, CharSequence msg) {
        this.context = context;
        this.msg = msg;
    }

    public void startWork(Object... args) {
        execute(args);
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs a live Activity, so for any other Context or a finishing activity no
        // dialog is shown and dialog stays null.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, msg, true, false);
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        return doInSubThread(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A cancelled task still dismisses its dialog here, but onFinish is skipped.
        if (!isCancel()) {
            onFinish(result);
        }
    }

    protected abstract Object doInSubThread(Object[] args);

    protected abstract void onFinish(Object result);
}
