/*
 * Compares the server's data version for the active product with the installed version attribute.
 * When the server version is newer and the task was not cancelled, it asks the user whether to
 * start DataDownloadTask. Any failure during the check counts as no update.
 */
package com.tellenix.task;

import android.app.Activity;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.task.base.CancelableAsyncTask;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.AppConfigReader;
import com.tellenix.util.LogUtil;

/**
 * 服务器上的数据版本比已安装的新时, 提示下载
 */
public class UpdateDataTask extends CancelableAsyncTask<Void, Void, Boolean> {
    public static final String TAG = "UpdateDataTask";
    private final Activity activity;

    public UpdateDataTask(Activity activity) {
        this.activity = activity;
    }

    public static boolean isNewer(Integer remoteVersion, String installedVersion) {
        try {
            // Example: remote 12 with installed "11" gives true, remote 11 with "11" gives false,
            // and a null remote always gives false.
            return remoteVersion != null && remoteVersion > Integer.parseInt(installedVersion);
        } catch (NumberFormatException e) {
            // An installed version that is null or not an integer counts as older than any
            // non-null remote version.
            return remoteVersion != null;
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        AppProduct product = AppProductManager.getActiveProduct();
        try {
            Integer remote = ApiServiceFactory.getAppService().getDataVersion(product.getProductType()).execute().body();
            return isNewer(remote, AppConfigReader.readVersionAttribute(activity, product.getProductType(), "version"));
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean hasNewData) {
        if (!isCancel() && hasNewData) {
            DialogUtil.showConfirmDialog(activity, "数据更新", "题库有新的数据, 是否现在下载?", "下载", "以后再说",
                    new Runnable() {
                        @Override
                        public void run() {
                            // A new DataDownloadTask is started from the confirm action, on the
                            // same activity.
                            new DataDownloadTask(activity).startWork();
                        }
                    });
        }
    }
}
