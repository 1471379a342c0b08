/*
 * Startup hook that hands the application to ToastUtil.
 */
package com.tellenix.business.common;

import android.app.Application;

import com.tellenix.util.ToastUtil;

/**
 * 通用工具的初始化
 */
public class CommonInitializer {
    public static void init(Application application) {
        ToastUtil.init(application);
    }
}
