/*
 * Read-only holder for a test the server chose for one chapter: the test id inside a nested
 * TestBean, and the list of its questions.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 服务器为一章抽取的测试题
 */
public class ExtractModeChapterInfoBean extends God {
    private TestBean test;
    private List<TopicEntity> questions;

    public TestBean getTest() {
        return test;
    }

    public List<TopicEntity> getQuestions() {
        return questions;
    }

    public static class TestBean extends God {
        private String testId;

        public String getTestId() {
            return testId;
        }
    }
}
