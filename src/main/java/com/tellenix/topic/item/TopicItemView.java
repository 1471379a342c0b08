/*
 * Vertical LinearLayout that only records which part of a topic it holds, as one of the five kind
 * constants. Its user adds the content.
 */
package com.tellenix.topic.item;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 题目页面的一部分: 题干, 答案, 解析, 开关或笔记, 由做题页面按kind填充
 */
public class TopicItemView extends LinearLayout {
    public static final int QUESTION = 0;
    public static final int ANSWER = 1;
    public static final int ANALYSIS = 2;
    public static final int SWITCH = 3;
    public static final int NOTE = 4;
    /**
     * Fixed at construction and not checked against the five constants.
     */
    private final int kind;

    public TopicItemView(Context context, int kind) {
        super(context);
        this.kind = kind;
        setOrientation(VERTICAL);
    }

    public int getKind() {
        return kind;
    }
}
