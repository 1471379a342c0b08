/*
 * Topic pages, each with a title string resource; MyNote's name is also stored as a gather source.
 */
package com.tellenix.enumerate;

import com.xinghengedu.escode.R;

/**
 * 题目页面
 */
public enum PageSet {
    MyNote(R.string.my_note);

    private final int stringId;

    PageSet(int stringId) {
        this.stringId = stringId;
    }

    public int getStringId() {
        return stringId;
    }
}
