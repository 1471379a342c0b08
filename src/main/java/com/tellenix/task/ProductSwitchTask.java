/*
 * Makes a product current behind a progress dialog. On a worker thread it downloads the product's
 * data package, but only when AppProductManager reports the product is not ready. Then, on the
 * main thread, it either sets the product current and reports success, or reports the error
 * message.
 */
package com.tellenix.task;

import android.content.Context;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.task.ProgressDialogTask;
import com.tellenix.util.LogUtil;
import com.tellenix.util.StartupDataLoader;

/**
 * 切换产品: 数据没有安装时先从服务器下载安装, 然后设为当前产品
 */
public class ProductSwitchTask extends ProgressDialogTask {
    public static final String TAG = "ProductSwitchTask";
    private final AppProduct product;
    private final SwitchCallback callback;

    public ProductSwitchTask(Context context, AppProduct product, SwitchCallback callback) {
        super(context, "正在切换题库...");
        this.product = product;
        this.callback = callback;
    }

    @Override
    protected Object doInSubThread(Object[] args) {
        try {
            if (!AppProductManager.getInstance().isProductReady(product)) {
                StartupDataLoader.downloadPackage(context, product);
            }
            // null means success, and a non-null String is the message passed to onSwitchFailed.
            return null;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return "题库下载失败";
        }
    }

    @Override
    protected void onFinish(Object error) {
        if (error == null) {
            // The product becomes current only after its data is ready or was downloaded without
            // error.
            AppProductManager.getInstance().setCurrentProduct(product);
            callback.onSwitchSuccess(product);
        } else {
            callback.onSwitchFailed(product, (String) error);
        }
    }

    public interface SwitchCallback {
        void onSwitchSuccess(AppProduct product);

        void onSwitchFailed(AppProduct product, String message);
    }
}
