/*
 * Singleton that works on the download_info table of the active product's video database.
 */
package com.tellenix.video.db;

import android.content.ContentValues;

/**
 * 视频下载记录和播放记录
 */
public class VideoDBManager {
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSE = 2;
    private static final VideoDBManager INSTANCE = new VideoDBManager();

    public static VideoDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * 启动时把上次正在下载的视频改为暂停
     */
    public void resetDownloadingDownloadInfo2Pause() {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_PAUSE);
        // A single statement changes every row with status STATUS_DOWNLOADING to STATUS_PAUSE,
        // through the shared VideoDbOpenHelper.
        VideoDbOpenHelper.getInstance().getWritableDatabase().update("download_info", values, "status = ?",
                new String[]{String.valueOf(STATUS_DOWNLOADING)});
    }
}
