/*
 * Keeps a list of UriHandlers and hands each URI to the first handler, in registration order,
 * whose paths include the URI's path.
 */
package com.tellenix.global;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tellenix.router.UriRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把uri交给path对应的handler
 */
public class AppRouter {
    private static final AppRouter INSTANCE = new AppRouter();
    private final List<UriRouter.UriHandler> handlers = new ArrayList<>();

    public static AppRouter getInstance() {
        return INSTANCE;
    }

    public AppRouter register(UriRouter.UriHandler handler) {
        // Returns this so registrations can be chained. A handler added twice is kept twice.
        handlers.add(handler);
        return this;
    }

    /**
     * @return 是否有handler处理了这个uri
     */
    public boolean dispatch(Context context, Uri uri, Bundle args) {
        // Only one leading slash is removed, so "/topic/list" matches "topic/list". A null path is
        // treated as empty.
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        for (UriRouter.UriHandler handler : handlers) {
            if (handler.getPaths().contains(path)) {
                handler.handle(context, uri, args);
                return true;
            }
        }
        return false;
    }
}
