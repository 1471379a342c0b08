// Stand-in for the ShareSDK social sharing SDK: records shares in memory, no real platforms.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {
    private static Context appContext;
    private static final List<String[]> SHARES = new ArrayList<String[]>();

    public interface ShareCallback {
        void onComplete(String platform);

        void onError(String platform, Throwable t);
    }

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void share(Context context, String platform, String url, String text, ShareCallback callback) {
        synchronized (SHARES) {
            SHARES.add(new String[]{platform, url, text});
        }
        // Reports completion at once, sending nothing, unlike the real SDK, which shares to the
        // platform.
        if (callback != null) callback.onComplete(platform);
    }

    public static int getShareCount() {
        synchronized (SHARES) {
            return SHARES.size();
        }
    }
}
