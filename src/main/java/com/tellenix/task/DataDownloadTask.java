/*
 * Downloads and installs the data package for the active product behind a progress dialog, turning
 * success or any exception into a boolean. On the main thread it then shows a toast. On success it
 * also calls notifyProductReset on AppProductManager.
 */
package com.tellenix.task;

import android.content.Context;
import android.widget.Toast;

import com.tellenix.global.AppProductManager;
import com.tellenix.net.task.ProgressDialogTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StartupDataLoader;
import com.tellenix.util.ToastUtil;

/**
 * 下载并安装当前产品的数据包
 */
public class DataDownloadTask extends ProgressDialogTask {
    public static final String TAG = "DataDownloadTask";

    public DataDownloadTask(Context context) {
        super(context, "正在下载数据...");
    }

    @Override
    protected Object doInSubThread(Object[] args) {
        try {
            // The active product is read on the worker thread when the task runs, not when it is
            // created.
            StartupDataLoader.downloadPackage(context, AppProductManager.getActiveProduct());
            return true;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    @Override
    protected void onFinish(Object result) {
        if ((Boolean) result) {
            ToastUtil.show("数据更新完成", Toast.LENGTH_SHORT);
            AppProductManager.getInstance().notifyProductReset();
        } else {
            ToastUtil.show("数据下载失败", Toast.LENGTH_SHORT);
        }
    }
}
