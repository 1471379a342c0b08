/*
 * Shared time constants; DAY_MILLIS works out to 86,400,000 milliseconds.
 */
package com.tellenix;

public class TimeConfig {
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * 消息保留的天数
     */
    public static final long MESSAGE_EXPIRE_DAYS = 30;
}
