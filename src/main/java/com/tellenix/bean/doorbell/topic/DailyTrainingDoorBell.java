/*
 * Opens one daily test with a caller-chosen performer. The test id is read from the wrapped item,
 * so listBean must not be null.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.bean.DailyTrainingItemBean;

/**
 * 每日一练的一次测试
 */
public class DailyTrainingDoorBell extends BaseTopicDoorBell {
    private final DailyTrainingItemBean listBean;

    public DailyTrainingDoorBell(Class<?> performer, DailyTrainingItemBean listBean) {
        super(performer);
        this.listBean = listBean;
    }

    public String getTestId() {
        return listBean.getTestId();
    }

    public DailyTrainingItemBean getListBean() {
        return listBean;
    }
}
