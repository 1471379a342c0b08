/*
 * getBaseUrl reads the stored preference on every call and falls back to DEFAULT_BASE_URL. Share
 * links always use the fixed share prefix.
 */
package com.tellenix.net.url;

import com.tellenix.util.PreferenceUtil;

/**
 * 服务器地址. 所有接口都走 getBaseUrl(), 设置项 KEY_BASE_URL 可以把它指向别的服务器
 */
public class WebUrl {
    public static final String KEY_BASE_URL = "ApiBaseUrl";
    public static final String DEFAULT_BASE_URL = "http://api.learning-app.example/";
    public static final String[] DOMAINS = {"api.learning-app.example", "www.learning-app.example"};

    public static String getBaseUrl() {
        return PreferenceUtil.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }

    public static String getShareUrl(String path) {
        // path is appended exactly as given, with no encoding.
        return "http://www.learning-app.example/share/" + path;
    }
}
