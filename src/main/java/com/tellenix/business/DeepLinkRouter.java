/*
 * Copies each query parameter into a Bundle as a string, then hands the uri and arguments to
 * AppRouter and returns its answer. For a repeated name, getQueryParameter keeps only the first
 * value.
 */
package com.tellenix.business;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tellenix.global.AppRouter;

/**
 * 外部打开app的链接, 查询参数作为handler的参数
 */
public class DeepLinkRouter {
    public static boolean route(Context context, Uri uri) {
        Bundle args = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            args.putString(name, uri.getQueryParameter(name));
        }
        return AppRouter.getInstance().dispatch(context, uri, args);
    }
}
