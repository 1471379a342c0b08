/*
 * Stores the performer class as its name string so the argument stays serializable; TopicActivity
 * loads the class by that name reflectively.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.God;

/**
 * 打开做题页面的参数, 指定页面使用的performer
 */
public class BaseTopicDoorBell extends God {
    private final String performer;

    public BaseTopicDoorBell(Class<?> performer) {
        this.performer = performer.getName();
    }

    public String getPerformer() {
        return performer;
    }
}
