/*
 * Argument for a list of gathered topics. It always selects MyNotePerformer, and the source string
 * becomes the key when gathered topics are deleted.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.business.performer.MyNotePerformer;

/**
 * 收藏的题目, source区分收藏的来源(如笔记)
 */
public class GatherTopicDoorBell extends BaseTopicDoorBell {
    private final String gatherTopicSource;

    public GatherTopicDoorBell(String gatherTopicSource) {
        super(MyNotePerformer.class);
        this.gatherTopicSource = gatherTopicSource;
    }

    public String getGatherTopicSource() {
        return gatherTopicSource;
    }
}
