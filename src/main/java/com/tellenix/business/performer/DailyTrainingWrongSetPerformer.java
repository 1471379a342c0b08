/*
 * Shows the user's wrong-answer set. Topics come from the wrong-topic store for the user, and the
 * info is the wrong-set info for the daily-training door bell. The pages hide both the feedback
 * entry and the user's earlier answers, and an empty set shows a fixed no-wrong-topics text.
 */
package com.tellenix.business.performer;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;
import com.xinghengedu.escode.R;

import java.util.List;
import java.util.Map;

public class DailyTrainingWrongSetPerformer extends BaseReviewPerformer {

    private final DailyTrainingDoorBell doorBell;

    public DailyTrainingWrongSetPerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // Throws ClassCastException unless a DailyTrainingDoorBell is passed; the field is used
        // only by loadDoTopicInfo.
        this.doorBell = (DailyTrainingDoorBell) doorBell;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        // Unlike the other loaders, the topic list depends only on the user id and the application
        // context, not on the door bell.
        return TopicDataHelper.loadWrongTopics(activity.getApplicationContext(), userId);
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        return TopicDataHelper.loadWrongSetInfo(activity, doorBell);
    }

    @Override
    public boolean showFeedback() {
        return false;
    }

    @Override
    public boolean showUserAnswer() {
        return false;
    }

    @Override
    public String getEmptyText() {
        return "暂无错题";
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.buildChapterInfoMap(getContext(), controller.getTopics());
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getResources().getString(R.string.dt_test_wrongset);
    }
}
