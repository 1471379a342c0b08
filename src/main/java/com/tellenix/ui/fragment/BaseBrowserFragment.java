/*
 * Shows a web page: the url from the arguments is passed through WebEnvironment's url replacer and
 * loaded into a WebView built by its factory. The host forwards back presses to handleBackPressed
 * to step back through page history.
 */
package com.tellenix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tellenix.global.WebEnvironment;

/**
 * 显示参数url的网页
 */
public class BaseBrowserFragment extends Fragment {
    private WebView webView;

    public static BaseBrowserFragment newInstance(String url) {
        BaseBrowserFragment fragment = new BaseBrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebEnvironment environment = WebEnvironment.getInstance();
        // A new WebView is built on each view creation and replaces the previous reference.
        webView = environment.getWebViewFactory().create(getActivity());
        webView.loadUrl(environment.getUrlReplacer().replace(getArguments().getString("url")));
        return webView;
    }

    /** 网页能后退时后退并返回true */
    public boolean handleBackPressed() {
        // Before onCreateView runs, webView is null, so this returns false and the host handles
        // back itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
