/*
 * Extract-test progress plus the server's question set. It starts from an empty test item so the
 * inherited time methods never meet a null item, and its thin setters forward the submitted state
 * and end time.
 */
package com.tellenix.bean.topicInfo;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;

/**
 * 提取测试的进度和服务器抽取的题目信息
 */
public class ExtractModeInfo extends DailyTrainingInfo {
    private ExtractModeChapterInfoBean modeInfo;

    public ExtractModeInfo() {
        super(new DailyTrainingItemBean());
    }

    public ExtractModeChapterInfoBean getModeInfo() {
        return modeInfo;
    }

    public void setModeInfo(ExtractModeChapterInfoBean modeInfo) {
        this.modeInfo = modeInfo;
    }

    public void setHasSubmit(boolean hasSubmit) {
        setSubmitted(hasSubmit);
    }

    public void setEndTime(long endTime) {
        getListBean().setEndTime(endTime);
    }
}
