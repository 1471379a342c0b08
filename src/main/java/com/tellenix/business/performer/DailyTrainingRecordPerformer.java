/*
 * Read-only review of a finished daily-training test. It reloads the test's topics by the door
 * bell's test id and loads the saved daily-training info. Each topic is shown with the user's own
 * answers but without the feedback entry. Chapter info is rebuilt from the topics the controller
 * already holds, so it reflects whatever was loaded.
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

/**
 * 每日一练 测试记录
 */

public class DailyTrainingRecordPerformer extends BaseReviewPerformer {

    private final DailyTrainingDoorBell doorBell;

    public DailyTrainingRecordPerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // The cast throws ClassCastException unless the caller passes a DailyTrainingDoorBell.
        this.doorBell = (DailyTrainingDoorBell) doorBell;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        // The door bell's test id is passed as the class id argument of the topic loader.
        String classId = doorBell.getTestId();
        return TopicDataHelper.loadDailyTrainingTopics(activity, classId, userId);
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        return TopicDataHelper.loadDailyTrainingInfo(activity, doorBell);
    }

    @Override
    public boolean showFeedback() {
        return false;
    }

    @Override
    public boolean showUserAnswer() {
        return true;
    }

    @Override
    public Map<String, ChaperInfoNew.ListBean> getChapterInfoMap() {
        return TopicDataHelper.buildChapterInfoMap(activity, controller.getTopics());
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getContext().getResources().getString(R.string.dt_test_record);
    }
}
