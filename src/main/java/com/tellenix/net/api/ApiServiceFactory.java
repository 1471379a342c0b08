/*
 * Creates Retrofit service proxies against the current base URL. Each uses the shared HTTP client,
 * Gson for bodies, and RxJava call adapters, so interface methods can return either Call or
 * Observable.
 */
package com.tellenix.net.api;

import com.tellenix.net.url.WebUrl;
import com.tellenix.util.HttpClientManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按当前的服务器地址创建接口
 */
public class ApiServiceFactory {
    /**
     * A new Retrofit is built on every call, so a changed base URL setting applies to the next
     * service obtained.
     */
    private static <T> T create(Class<T> service) {
        return new Retrofit.Builder().baseUrl(WebUrl.getBaseUrl())
                .client(HttpClientManager.getInstance().getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(service);
    }

    public static AppService getAppService() {
        return create(AppService.class);
    }

    public static TopicService getTopicService() {
        return create(TopicService.class);
    }
}
