/*
 * Holds one shared handle to the active product's database, opened lazily, with the message,
 * record and gather tables created when absent. clean must run first to supply the Application.
 * reset closes the handle, so the next getDatabase opens whichever product is active then.
 */
package com.tellenix.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.global.AppProductManager;

/**
 * 持有当前产品的数据库, 切换产品后reset, 下次访问打开新产品的数据库
 */
public class DatabaseCleaner {
    private static Application application;
    private static SQLiteDatabase database;

    public static void clean(Application app) {
        application = app;
        reset();
    }

    public static synchronized void reset() {
        // Callers must not keep a returned handle across reset, since it is closed here.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = application.openOrCreateDatabase(AppProductManager.getActiveProduct().getEverstarDbName(),
                    Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY, type INTEGER, title TEXT,"
                    + " content TEXT, insert_date INTEGER, read_count INTEGER)");
            // record keeps one answer per user, topic and mode, and gather keeps one entry per
            // user, topic and source. TopicRecordHelper's replace writes rely on these keys.
            database.execSQL("CREATE TABLE IF NOT EXISTS record (user_id INTEGER, topic_id INTEGER, mode TEXT,"
                    + " user_answer TEXT, PRIMARY KEY (user_id, topic_id, mode))");
            database.execSQL("CREATE TABLE IF NOT EXISTS gather (user_id INTEGER, topic_id INTEGER, source TEXT,"
                    + " note TEXT, PRIMARY KEY (user_id, topic_id, source))");
        }
        return database;
    }
}
