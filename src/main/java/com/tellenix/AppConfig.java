/*
 * Keeps one process-wide instance that carries the share implementation. Other code reaches it
 * through getInstance and getShareListener, which returns null until setShareListener has been
 * called.
 */
package com.tellenix;

import android.app.Activity;

import java.util.Map;

/**
 * app级别的配置, 如分享的实现
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    /**
     * Null until it is set, so callers must check it before sharing.
     */
    private ShareListener shareListener;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void share(Activity activity);

        void shareSecondary(Activity activity);

        void share(Activity activity, Map map);
    }
}
