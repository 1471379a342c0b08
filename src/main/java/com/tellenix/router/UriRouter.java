/*
 * Declares the handler contract: each handler lists the paths it serves and handles a URI together
 * with optional extra arguments.
 */
package com.tellenix.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 处理app内的uri跳转
 */
public class UriRouter {
    public interface UriHandler {
        List<String> getPaths();

        void handle(Context context, Uri data, @Nullable Bundle args);
    }
}
