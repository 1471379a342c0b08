package com.tellenix.business.topic;

import android.content.Context;

import com.tellenix.bean.TopicEntity;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.enumerate.TopicMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 一章的题目和用户在该模式下的答案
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
        subscription = Observable.from(TopicRecordHelper.buildTopicEntities(null, TopicRecordHelper.queryTopics(
                "SELECT id, chapter_id, question, options, answer, analysis FROM topic WHERE chapter_id = ? ORDER BY id",
                chapterId), mode, userId))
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
