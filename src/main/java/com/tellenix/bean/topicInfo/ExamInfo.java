/*
 * Any setScore call, including one with zero, also flips submitted to true.
 */
package com.tellenix.bean.topicInfo;

/**
 * 章节考试的进度, 有了得分即已交卷
 */
public class ExamInfo extends DoTopicInfo {
    @Override
    public void setScore(int score) {
        super.setScore(score);
        setSubmitted(true);
    }
}
