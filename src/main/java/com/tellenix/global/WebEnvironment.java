/*
 * Carries the dependencies the web module needs. They are assembled with Builder and published
 * through the static init, and getInstance returns null until init has been called.
 */
package com.tellenix.global;

import android.app.Application;

import com.sina.util.dnscache.HttpDNSUrlReplacer;
import com.tellenix.AppConfig;

import okhttp3.OkHttpClient;

/**
 * 网页模块需要的环境
 */
public class WebEnvironment {
    private static WebEnvironment instance;
    private Application application;
    private HttpDNSUrlReplacer urlReplacer;
    private OkHttpClient httpClient;
    private AppConfig appConfig;
    private WebViewFactory webViewFactory;

    public static void init(WebEnvironment environment) {
        // Replaces any earlier environment. The field is a plain static with no synchronization,
        // so init should run before other threads call getInstance.
        instance = environment;
    }

    public static WebEnvironment getInstance() {
        return instance;
    }

    public HttpDNSUrlReplacer getUrlReplacer() {
        return urlReplacer;
    }

    public WebViewFactory getWebViewFactory() {
        return webViewFactory;
    }

    public static class Builder {
        /**
         * Setters write into this single instance and build returns it. Calling a setter after
         * build therefore also changes the built environment, and every build returns the same
         * object.
         */
        private final WebEnvironment environment = new WebEnvironment();

        public Builder(Application application) {
            environment.application = application;
        }

        public Builder setUrlReplacer(HttpDNSUrlReplacer urlReplacer) {
            environment.urlReplacer = urlReplacer;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            environment.httpClient = httpClient;
            return this;
        }

        public Builder setAppConfig(AppConfig appConfig) {
            environment.appConfig = appConfig;
            return this;
        }

        public Builder setWebViewFactory(WebViewFactory webViewFactory) {
            environment.webViewFactory = webViewFactory;
            return this;
        }

        public WebEnvironment build() {
            return environment;
        }
    }
}
