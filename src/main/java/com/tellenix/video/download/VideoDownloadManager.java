/*
 * Keeps one static reference to the Application given through setApplication, replacing any
 * earlier one.
 */
package com.tellenix.video.download;

import android.app.Application;

/**
 * 视频下载
 */
public class VideoDownloadManager {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
