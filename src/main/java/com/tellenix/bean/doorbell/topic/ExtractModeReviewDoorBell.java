/*
 * Argument for reviewing one finished extract test by its id. It always selects
 * ExtractModeReviewModePerformer.
 */
package com.tellenix.bean.doorbell.topic;

import com.tellenix.business.performer.ExtractModeReviewModePerformer;

/**
 * 提取测试的回顾
 */
public class ExtractModeReviewDoorBell extends BaseTopicDoorBell {
    private final String testId;

    public ExtractModeReviewDoorBell(String testId) {
        super(ExtractModeReviewModePerformer.class);
        this.testId = testId;
    }

    public String getTestId() {
        return testId;
    }
}
