/*
 * Base for modes that reveal answers topic by topic. It keeps needSubmit false as inherited and
 * adds no behavior of its own.
 */
package com.tellenix.business.performer;

import android.support.v7.app.AppCompatActivity;

import com.tellenix.bean.doorbell.topic.BaseTopicDoorBell;

/**
 * 做完一题即可看答案的模式(练习, 回顾)
 */
public abstract class BaseReviewPerformer extends BaseTopicPerformer {
    public BaseReviewPerformer(AppCompatActivity activity, BaseTopicDoorBell topicDoorBell) {
        super(activity, topicDoorBell);
    }
}
