/*
 * Plain progress record for one topic page. TopicDataHelper saves it as JSON and restores it on
 * the next visit, and TopicActivity keeps position inside the loaded topic list.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.God;

/**
 * 做题进度: 当前题目, 用时, 是否已交卷和得分
 */
public class DoTopicInfo extends God {
    /**
     * Zero-based index into the topic list; it is shown to the user as position + 1.
     */
    private int position;
    private int topicCount;
    private long elapsedTime;
    private boolean submitted;
    private int score;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Clears progress but leaves topicCount, which TopicActivity sets again after reloading.
     */
    public void reset() {
        position = 0;
        elapsedTime = 0;
        submitted = false;
        score = 0;
    }
}
