/*
 * Performer for gathered topics. It keeps the door bell typed as GatherTopicDoorBell so that
 * deletes can name their source.
 */
package com.tellenix.business.performer;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.GatherTopicDoorBell;
import com.tellenix.db.topic.TopicRecordHelper;
import com.tellenix.global.UserInfo;

/**
 * 收藏的题目, 可以删除
 */
public abstract class BaseGatherPerformer extends BaseReviewPerformer {
    protected final GatherTopicDoorBell gatherDoorBell;

    public BaseGatherPerformer(AppCompatActivity activity, BaseTopicDoorBell topicDoorBell) {
        super(activity, topicDoorBell);
        // Throws ClassCastException if the page was opened with any other door bell type.
        gatherDoorBell = (GatherTopicDoorBell) topicDoorBell;
    }

    @Override
    public void onTopicDeleted(int oldPosition, TopicEntity deleteTopic) {
        // TopicActivity has already removed the topic from its list; this removes the stored
        // gather record for the current user.
        TopicRecordHelper.deleteGather(gatherDoorBell.getGatherTopicSource(), deleteTopic, UserInfo.getInstance().getUserId());
    }
}
