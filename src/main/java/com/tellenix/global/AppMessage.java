/*
 * Holds one row of the message table, and its natural order sorts messages newest first by
 * insertDate.
 */
package com.tellenix.global;

import com.tellenix.bean.God;

/**
 * 服务器推送给app的消息, 自然顺序为新消息在前
 */
public class AppMessage extends God implements Comparable<AppMessage> {
    private int id;
    private int type;
    private String title;
    private String content;
    private long insertDate;
    private int readCount;

    public AppMessage(int id, int type, String title, String content, long insertDate, int readCount) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.insertDate = insertDate;
        this.readCount = readCount;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public int getReadCount() {
        return readCount;
    }

    public void addReadCount() {
        // Changes only this object; MessageDao.update writes the new read_count back.
        readCount++;
    }

    @Override
    public int compareTo(AppMessage another) {
        // The arguments are swapped so the order is descending. With insertDate values of 200 and
        // 100, the first compares as -1 and comes first.
        return Long.compare(another.insertDate, insertDate);
    }
}
