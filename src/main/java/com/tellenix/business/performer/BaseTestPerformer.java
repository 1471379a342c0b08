/*
 * Base for modes that need submission. needSubmit returns true, so TopicActivity shows the submit
 * button and reveals answers only after submission.
 */
package com.tellenix.business.performer;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.TopicEntity;
import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;
import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.bean.topicInfo.ExamInfo;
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
     * 显示得分和用时; 考试没有服务器, 按答对的题数计分(百分制), 其他测试显示服务器返回的得分
     */
    protected TopicResultDialog showResultDialog(String time) {
        DoTopicInfo info = controller.getDoTopicInfo();
        // Only ExamInfo is scored locally; other infos keep the score already set, such as the one
        // TopicDataHelper stores after a server submit.
        if (info instanceof ExamInfo) {
            int right = 0;
            for (TopicEntity topic : controller.getTopics()) {
                right += topic.isRight() ? 1 : 0;
            }
            // Integer division truncates, so 2 right out of 3 gives 66. Because ExamInfo.setScore
            // also marks it submitted, the following showTopic hides the submit button and reveals
            // the answers.
            info.setScore(controller.getTopics().isEmpty() ? 0 : right * 100 / controller.getTopics().size());
        }
        controller.showTopic();
        TopicResultDialog dialog = new TopicResultDialog(activity, info.getScore(), time);
        dialog.show();
        return dialog;
    }
}
