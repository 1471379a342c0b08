/*
 * Serializable argument for a browser page. The constructor sets source, title and url, and
 * setPageNodes can add a page-node list with an index, returning this so calls can be chained.
 */
package com.tellenix.bean.doorbell;

import com.tellenix.bean.God;

import java.util.ArrayList;

/** Browser2Activity的参数 */
public class Browser2DoorBell extends God {
    private int source;
    private String title;
    private String url;
    /**
     * Nothing here sets it, so it stays false unless deserialization fills it.
     */
    private boolean showBottom;
    private ArrayList<String> pageNodes;
    private int index;

    public Browser2DoorBell(int source, String title, String url) {
        this.source = source;
        this.title = title;
        this.url = url;
    }

    public Browser2DoorBell setPageNodes(ArrayList<String> pageNodes, int index) {
        this.pageNodes = pageNodes;
        this.index = index;
        return this;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public ArrayList<String> getPageNodes() {
        return pageNodes;
    }

    public int getIndex() {
        return index;
    }
}
