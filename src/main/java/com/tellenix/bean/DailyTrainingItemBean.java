/*
 * Data for one timed daily test. Only beginTime and endTime have setters, so the other fields keep
 * whatever deserialization or the defaults gave them.
 */
package com.tellenix.bean;

/**
 * 每日一练的一次测试, duration以分钟计
 */
public class DailyTrainingItemBean extends God {
    private String testId;
    private String title;
    /**
     * Minutes; DailyTrainingInfo multiplies this by 60,000 to get the limit in milliseconds.
     */
    private int duration;
    private long beginTime;
    private long endTime;

    public String getTestId() {
        return testId;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
