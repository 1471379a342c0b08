/*
 * Argument for an extract test of one chapter and class. It always selects ExtractModePerformer,
 * and reStart is passed through for that performer to read.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.business.performer.ExtractModePerformer;
import com.tellenix.enumerate.TopicMode;

/**
 * 提取测试: 章节和班级, reStart为重新测试
 */
public class ExtractModeDoorBell extends HasChapterTopicDoorBell {
    private final String classId;
    private final boolean reStart;

    public ExtractModeDoorBell(String chapterId, String classId, boolean reStart) {
        super(ExtractModePerformer.class, chapterId);
        this.classId = classId;
        this.reStart = reStart;
    }

    public String getClassId() {
        return classId;
    }

    public boolean isReStart() {
        return reStart;
    }

    /**
     * Constant: the mode is ExtractMode whatever the constructor received.
     */
    public TopicMode getTopicMode() {
        return TopicMode.ExtractMode;
    }
}
