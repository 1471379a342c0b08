/*
 * Builds WebViews with JavaScript enabled and a default WebViewClient, which keeps link navigation
 * inside the view instead of leaving the app.
 */
package com.tellenix.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 创建app内网页使用的WebView
 */
public class WebViewFactory {
    @SuppressLint("SetJavaScriptEnabled")
    public WebView create(Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
