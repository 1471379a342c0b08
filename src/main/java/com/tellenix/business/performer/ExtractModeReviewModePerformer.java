/*
 * Shows a finished extract-mode test for review. Topics are loaded for the door bell's test id and
 * the user, and the info comes from the review door bell. The pages hide both feedback and the
 * user's own answers. The title is a fixed literal rather than a string resource, and chapter info
 * is rebuilt from the controller's topics.
 */
package com.tellenix.business.performer;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeReviewDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicDataHelper;

import java.util.List;
import java.util.Map;

/**
 * @description  提取测试-回顾模式
 */
public class ExtractModeReviewModePerformer extends BaseReviewPerformer {

    public static final String TAG = "ExtractModeReviewModePerformer";

    private final ExtractModeReviewDoorBell doorBell;

    public ExtractModeReviewModePerformer(AppCompatActivity activity, BaseTopicDoorBell doorBell) {
        super(activity, doorBell);
        // Throws ClassCastException unless an ExtractModeReviewDoorBell is passed; the test id it
        // carries selects the topics.
        this.doorBell = (ExtractModeReviewDoorBell) doorBell;
    }

    @Override
    public List<TopicEntity> loadTopics(long userId) {
        return TopicDataHelper.loadExtractReviewTopics(getContext(),doorBell.getTestId(),userId);
    }

    @Override
    public DoTopicInfo loadDoTopicInfo() {
        return TopicDataHelper.loadExtractReviewInfo(doorBell);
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
        return "测试记录" ;
    }
}
