// Stand-in for the Umeng analytics config: keeps appkey and channel in memory.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String appkey;
    private static String channel;

    public static void setAppkey(String key) {
        appkey = key;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }
}
