/*
 * Reads and writes the message table in DatabaseCleaner's shared database, mapping rows to
 * AppMessage by column position. All reads go through query, which appends an optional WHERE
 * clause to a fixed column list.
 */
package com.tellenix.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tellenix.global.AppMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息保存在当前产品的数据库中
 */
public class MessageDao {
    /**
     * This order must match the cursor indices in query and the argument order of the AppMessage
     * constructor.
     */
    private static final String COLUMNS = "id, type, title, content, insert_date, read_count";

    private static List<AppMessage> query(String selection, String[] args) {
        List<AppMessage> messages = new ArrayList<>();
        // selection is appended directly, so it must be empty or start with a space.
        Cursor cursor = DatabaseCleaner.getDatabase().rawQuery("SELECT " + COLUMNS + " FROM message" + selection, args);
        try {
            while (cursor.moveToNext()) {
                messages.add(new AppMessage(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public static List<AppMessage> queryAll() {
        // There is no ORDER BY, so rows come back in table order; AppMessage's compareTo can sort
        // them newest first.
        return query("", null);
    }

    public static AppMessage queryById(int id) {
        List<AppMessage> messages = query(" WHERE id = ?", new String[]{String.valueOf(id)});
        // id is the primary key, so at most one row matches, and null means not found.
        return messages.isEmpty() ? null : messages.get(0);
    }

    public static void insert(AppMessage message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        values.put("type", message.getType());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("insert_date", message.getInsertDate());
        values.put("read_count", message.getReadCount());
        // A duplicate id makes SQLiteDatabase.insert return -1 instead of throwing, and the stored
        // row stays unchanged.
        DatabaseCleaner.getDatabase().insert("message", null, values);
    }

    public static void update(AppMessage message) {
        ContentValues values = new ContentValues();
        // Only read_count is written; the other columns keep their stored values.
        values.put("read_count", message.getReadCount());
        DatabaseCleaner.getDatabase().update("message", values, "id = ?", new String[]{String.valueOf(message.getId())});
    }
}
