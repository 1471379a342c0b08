/*
 * Calls VideoDBManager.getInstance() once at startup and discards the result.
 */
package com.tellenix.module;

import android.app.Application;

import com.tellenix.video.db.VideoDBManager;

/**
 * 功能模块(视频)的初始化
 */
public class ModuleInitializer {
    public static void init(Application application) {
        VideoDBManager.getInstance();
    }
}
