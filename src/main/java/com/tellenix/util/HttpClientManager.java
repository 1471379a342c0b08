/*
 * Keeps one process-wide OkHttpClient with 15-second connect and read timeouts. init builds it
 * once and ignores later calls. getInstance returns null until init has run, so init must come
 * first.
 */
package com.tellenix.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Holds the app's shared OkHttpClient. */
public class HttpClientManager {
    private static volatile HttpClientManager instance;
    private final OkHttpClient client;

    private HttpClientManager(OkHttpClient client) {
        this.client = client;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new HttpClientManager(new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build());
        }
    }

    public static HttpClientManager getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
