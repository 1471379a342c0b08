/*
 * Progress of a timed test. It adds a status that starts at NoStart and the test item that
 * supplies the time limit, and computes the remaining time on demand from the wall clock.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.enumerate.DailyTraningStatus;

/**
 * 限时测试的进度, 时间以listBean的开始时间和时长计算
 */
public class DailyTrainingInfo extends DoTopicInfo {
    private DailyTraningStatus dailyTraningStatus = DailyTraningStatus.NoStart;
    private DailyTrainingItemBean listBean;

    public DailyTrainingInfo(DailyTrainingItemBean listBean) {
        this.listBean = listBean;
    }

    public DailyTraningStatus getDailyTraningStatus() {
        return dailyTraningStatus;
    }

    public void setDailyTraningStatus(DailyTraningStatus dailyTraningStatus) {
        this.dailyTraningStatus = dailyTraningStatus;
    }

    public DailyTrainingItemBean getListBean() {
        return listBean;
    }

    public void setListBean(DailyTrainingItemBean listBean) {
        this.listBean = listBean;
    }

    /**
     * A 30-minute test begun 10 minutes ago gives 1,800,000 - 600,000 = 1,200,000 ms. listBean
     * must be set before this is called.
     */
    public long obtainRemainTime() {
        return listBean.getDuration() * 60 * 1000L - (System.currentTimeMillis() - listBean.getBeginTime());
    }

    /**
     * Exactly zero remaining also counts as timed out.
     */
    public boolean calcIsTimeOut() {
        return obtainRemainTime() <= 0;
    }
}
