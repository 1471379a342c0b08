/*
 * Loads one chapter's topics for the mode given at construction. Each topic is joined with the
 * user's MyNote note, and then that user's saved answer for the mode is filled in. Both the query
 * and the answer lookup go through TopicRecordHelper on the current product's database. The
 * finished list is collected by subscribing to an Observable over it.
 */
package com.tellenix.business.topic;

import android.content.Context;

import com.tellenix.bean.TopicEntity;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.PageSet;
import com.tellenix.enumerate.TopicMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 一章的题目, 用户在该模式下的答案和笔记
 */
public class TopicListProvider {
    private final Context context;
    private final TopicMode mode;
    private final String chapterId;
    private Subscription subscription;

    public TopicListProvider(Context context, TopicMode mode, String chapterId) {
        this.context = context;
        this.mode = mode;
        this.chapterId = chapterId;
    }

    public List<TopicEntity> loadTopics(long userId) {
        final List<TopicEntity> topics = new ArrayList<>();
        // With no scheduler set, Observable.from over a ready list emits synchronously, so topics
        // is full before the return below. The LEFT JOIN keeps topics that have no note and gives
        // them a null note.
        subscription = Observable.from(TopicRecordHelper.buildTopicEntities(null, TopicRecordHelper.queryTopics(
                "SELECT t.id, t.chapter_id, t.question, t.options, t.answer, t.analysis, g.note FROM topic t LEFT JOIN gather g"
                + " ON g.topic_id = t.id AND g.source = ? AND g.user_id = ? WHERE t.chapter_id = ? ORDER BY t.id",
                PageSet.MyNote.name(), String.valueOf(userId), chapterId), mode, userId))
                .subscribe(new Action1<TopicEntity>() {
                    @Override
                    public void call(TopicEntity topic) {
                        topics.add(topic);
                    }
                });
        return topics;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
