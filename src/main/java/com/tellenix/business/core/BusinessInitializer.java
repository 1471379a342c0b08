/*
 * Startup hook whose only step is calling AppMessageManager.getInstance during initialization.
 */
package com.tellenix.business.core;

import android.app.Application;

import com.tellenix.global.AppMessageManager;

/**
 * 业务模块的初始化
 */
public class BusinessInitializer {
    public static void init(Application application) {
        AppMessageManager.getInstance();
    }
}
