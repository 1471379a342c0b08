/*
 * Adds a chapter id to the performer choice; TopicDataHelper puts that id into the preference key
 * for saved progress.
 */
package com.tellenix.bean.doorbell.topic;

/**
 * 按章节做题
 */
public class HasChapterTopicDoorBell extends BaseTopicDoorBell {
    private final String chapterId;

    public HasChapterTopicDoorBell(Class<?> performer, String chapterId) {
        super(performer);
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
