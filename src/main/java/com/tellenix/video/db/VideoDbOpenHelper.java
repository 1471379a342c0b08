/*
 * Opens the video database of the active product. getInstance lazily creates one helper named
 * after AppProductManager's active product. resetDbName closes and drops that helper, so the next
 * getInstance follows a product switch. setApplication must be called before the first
 * getInstance, because the constructor passes the static application as the context.
 */
package com.tellenix.video.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.global.AppProductManager;

/**
 * 当前产品的视频数据库
 */
public class VideoDbOpenHelper extends SQLiteOpenHelper {
    private static Application application;
    private static VideoDbOpenHelper instance;

    private VideoDbOpenHelper(String name) {
        super(application, name, null, 1);
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static synchronized VideoDbOpenHelper getInstance() {
        if (instance == null) {
            // The database name is fixed when the helper is created; a change of active product
            // has no effect until resetDbName runs.
            instance = new VideoDbOpenHelper(AppProductManager.getActiveProduct().getVideoDbName());
        }
        return instance;
    }

    public static synchronized void resetDbName() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These tables are created only when the database file is first made at version 1.
        db.execSQL("CREATE TABLE download_info (video_id TEXT PRIMARY KEY, title TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE play_info (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT, position INTEGER,"
                + " play_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
