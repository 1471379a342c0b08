/*
 * Maps topic rows to TopicEntity objects and stores users' answers and gathered topics in the
 * record and gather tables, all on DatabaseCleaner's shared database. queryTopics turns any query
 * that follows its column contract into entities. buildTopicEntities then attaches the saved
 * answer for one mode. The update and gather methods write back by primary key with
 * replace-on-conflict.
 */
package com.tellenix.db.topic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.bean.TopicEntity;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.global.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 题库中的题目, 用户各模式的答案(record表)和收藏的题目(gather表)
 */
public class TopicRecordHelper {

    /**
     * 查询题目, sql的前几列为 topic 表的 id, chapter_id, question, options, answer, analysis
     */
    public static List<TopicEntity> queryTopics(String sql, String... args) {
        List<TopicEntity> topics = new ArrayList<>();
        Cursor cursor = DatabaseCleaner.getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                TopicEntity topic = new TopicEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        Arrays.asList(cursor.getString(3).split("\n")), cursor.getString(4), cursor.getString(5));
                // When the query selects a seventh column, it is taken as the note, as in the
                // gather joins.
                if (cursor.getColumnCount() > 6) {
                    topic.setNote(cursor.getString(6));
                }
                topics.add(topic);
            }
        } finally {
            cursor.close();
        }
        return topics;
    }

    /**
     * 给题目填上用户在该模式下的答案
     */
    public static List<TopicEntity> buildTopicEntities(SQLiteDatabase db, List<TopicEntity> topics, TopicMode mode, long userId) {
        // A null db falls back to the shared database, so a caller can pass a database it already
        // has open.
        db = db == null ? DatabaseCleaner.getDatabase() : db;
        for (TopicEntity topic : topics) {
            // This runs one query per topic and changes the list in place before returning it. A
            // topic with no row gets a null answer, which clears any earlier value.
            Cursor cursor = db.rawQuery("SELECT user_answer FROM record WHERE user_id = ? AND topic_id = ? AND mode = ?",
                    new String[]{String.valueOf(userId), String.valueOf(topic.getId()), mode.name()});
            topic.setUserAnswer(cursor.moveToFirst() ? cursor.getString(0) : null);
            cursor.close();
        }
        return topics;
    }

    /**
     * keepAnswers为true时保存题目的答案, 为false时清除这些题目在该模式下的答案
     */
    public static void updateTopicRecords(Context context, List<TopicEntity> topics, TopicMode mode, boolean keepAnswers) {
        SQLiteDatabase db = DatabaseCleaner.getDatabase();
        // The user comes from UserInfo's current user, not from a parameter, so this writes for
        // whoever is logged in.
        long userId = UserInfo.getInstance().getUserId();
        for (TopicEntity topic : topics) {
            // With keepAnswers, a topic whose answer is null is skipped, and any stored answer for
            // it stays.
            if (keepAnswers && topic.getUserAnswer() != null) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("topic_id", topic.getId());
                values.put("mode", mode.name());
                values.put("user_answer", topic.getUserAnswer());
                // The (user_id, topic_id, mode) primary key makes this replace the previous answer
                // rather than add a row.
                db.insertWithOnConflict("record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else if (!keepAnswers) {
                db.delete("record", "user_id = ? AND topic_id = ? AND mode = ?",
                        new String[]{String.valueOf(userId), String.valueOf(topic.getId()), mode.name()});
                topic.setUserAnswer(null);
            }
        }
    }

    public static List<TopicEntity> loadGatherTopics(Context context, String source, long userId) {
        // The inner JOIN returns only the topics this user gathered under this source, each with
        // its note as the seventh column.
        return queryTopics("SELECT t.id, t.chapter_id, t.question, t.options, t.answer, t.analysis, g.note FROM topic t"
                + " JOIN gather g ON g.topic_id = t.id WHERE g.source = ? AND g.user_id = ? ORDER BY t.id", source, String.valueOf(userId));
    }

    public static void saveGather(String source, TopicEntity topic, long userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("topic_id", topic.getId());
        values.put("source", source);
        values.put("note", topic.getNote());
        // Replacing on (user_id, topic_id, source) means saving again overwrites the note, even
        // with null.
        DatabaseCleaner.getDatabase().insertWithOnConflict("gather", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteGather(String source, TopicEntity topic, long userId) {
        DatabaseCleaner.getDatabase().delete("gather", "user_id = ? AND topic_id = ? AND source = ?",
                new String[]{String.valueOf(userId), String.valueOf(topic.getId()), source});
    }
}
