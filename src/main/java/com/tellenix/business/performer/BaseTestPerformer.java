package com.tellenix.business.performer;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.ui.dialog.TopicResultDialog;

/**
 * 交卷后才能看答案的测试模式
 */
public abstract class BaseTestPerformer extends BaseTopicPerformer {
    public BaseTestPerformer(AppCompatActivity activity, BaseTopicDoorBell topicDoorBell) {
        super(activity, topicDoorBell);
    }

    @Override
    public boolean needSubmit() {
        return true;
    }

    /**
     * 按答对的题数计分(百分制), 显示得分和用时
     */
    protected TopicResultDialog showResultDialog(String time) {
        int right = 0;
        for (TopicEntity topic : controller.getTopics()) {
            right += topic.isRight() ? 1 : 0;
        }
        int score = controller.getTopics().isEmpty() ? 0 : right * 100 / controller.getTopics().size();
        controller.getDoTopicInfo().setScore(score);
        controller.showTopic();
        TopicResultDialog dialog = new TopicResultDialog(activity, score, time);
        dialog.show();
        return dialog;
    }
}
