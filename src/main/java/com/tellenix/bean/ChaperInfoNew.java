/*
 * Empty holder type whose nested ListBean carries one chapter's id, name and topic count. The id
 * and name are fixed at construction, and the count is filled in afterwards, as TopicDataHelper
 * does.
 */
package com.tellenix.bean;

/**
 * 章节信息
 */
public class ChaperInfoNew extends God {
    public static class ListBean extends God {
        private final String id;
        private final String name;
        private int count;

        public ListBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
