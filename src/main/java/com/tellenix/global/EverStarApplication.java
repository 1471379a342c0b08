/*
 * Sets up the process when the app starts: onCreate runs initSdks in a fixed order, then
 * subscribes to EventBus, records the singleton, and installs the location, login, share and
 * login-event hooks. The URI handlers registered here map router paths to screens or dialogs.
 * Activities report themselves through addActivity, removeActivity and setCurrentActivity, which
 * exitApp and resolveActivity depend on. Static accessors expose the singleton, the active
 * product, user info and the community SDK to the rest of the app.
 */
package com.tellenix.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.sina.util.dnscache.DNSCache;
import com.sina.util.dnscache.HttpDNSUrlReplacer;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.push.NullPushImpl;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.community.location.DefaultLocationImpl;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.tellenix.AppConfig;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.business.EverStarLoginImpl;
import com.tellenix.business.common.CommonInitializer;
import com.tellenix.business.core.BusinessInitializer;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.module.ModuleInitializer;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.url.WebUrl;
import com.tellenix.push.PushMessageHandler;
import com.tellenix.router.UriRouter;
import com.tellenix.service.EverStarService;
import com.tellenix.testapp.TestAppConfig;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.HttpClientManager;
import com.tellenix.util.PreferenceUtil;
import com.tellenix.util.StartupDataLoader;
import com.tellenix.util.VersionUtil;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.download.VideoDownloadManager;
import com.xinghengedu.escode.R;
import com.xinghengedu.everstar.EverStarHelper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局的Application类
 */
public class EverStarApplication extends MultiDexApplication {
    @SuppressWarnings("unused")

    public static final String TAG = "EverStarApplication";
    /**
     * Assigned in onCreate only after initSdks finishes, so getInstance() and getCommunitySDK()
     * return or pass null if called during SDK initialization.
     */
    private static EverStarApplication instance;
    /**
     * Kept up to date only by activities calling addActivity and removeActivity, and used by
     * finishAllActivities to close every tracked screen on exit.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    private final EverStarHelper appHelper = new EverStarHelper();
    public volatile int homeCreateCount = 0;
    /**
     * Held weakly so the application does not keep a finished activity alive; the referent can
     * become null at any time.
     */
    private WeakReference<Activity> currentActivity;
    private Handler handler;

    /**
     * Order matters: PreferenceUtil must be ready before the push callback writes the token, each
     * manager gets the application before its getInstance, and HttpClientManager.init must come
     * before Picasso and WebEnvironment ask it for the shared client.
     */
    private void initSdks(Application application) {
        PreferenceUtil.init(application);
        AppProductManager.setApplication(application);
        AppProductManager.getInstance();
        DatabaseCleaner.clean(application);
        VideoDbOpenHelper.setApplication(application);
        UserInfo.setApplication(application);
        UserInfo.getInstance();
        BusinessInitializer.init(application);
        HttpClientManager.init(application);
        VideoDownloadManager.setApplication(application);
        CommonInitializer.init(application);
        Picasso picasso = new Picasso.Builder(application).downloader(new OkHttp3Downloader(HttpClientManager.getInstance().getClient())).build();
        Picasso.setSingletonInstance(picasso);
        ShareSDK.initSDK(application);
        ModuleInitializer.init(application);
        CrashHandler.getInstance().init(this);
        // Keys and channel are read from manifest meta-data, so each build flavour supplies its
        // own values.
        AnalyticsConfig.setAppkey(VersionUtil.getMetaData(this, "UMENG_ANALYSIS_APPKEY"));
        AnalyticsConfig.setChannel(VersionUtil.getMetaData(this, "UMENG_ANALYSIS_CHANNELID"));
        // 创建IUmengRegisterCallback 回调
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setAppkeyAndSecret(VersionUtil.getMetaData(getApplicationContext(), "UMENG_PUSH_APPKEY"), VersionUtil.getMetaData(getApplicationContext(), "UMENG_PUSH_SECRET"));
        mPushAgent.setMessageChannel(VersionUtil.getMetaData(this, "UMENG_ANALYSIS_CHANNELID"));
        // On success the device token is stored under "UmengPushChannelId" for later use; a
        // failure is only logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "umeng token " + deviceToken);
                PreferenceUtil.put("UmengPushChannelId", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "fail: " + s + '-' + s1);
            }
        });

        // 友盟推送日志调试
        mPushAgent.setDebugMode(false);

        mPushAgent.setMessageHandler(new PushMessageHandler());
        PushSDKManager.getInstance().addAndUse(new NullPushImpl());//set default push implementation
        CommunityFactory.getCommSDK(application);
        //dnscache初始化
        DNSCache.isEnable = LabActivity.getEnableHttpDns(application);
        if (DNSCache.isEnable) {
            DNSCache.Init(application);
            DNSCache.getInstance().preLoadDomains(WebUrl.DOMAINS);
        }
        StartupDataLoader.with(getApplicationContext()).load();
        WebEnvironment.init(new WebEnvironment.Builder(application).setUrlReplacer(new HttpDNSUrlReplacer()).setHttpClient(HttpClientManager.getInstance().getClient()).setAppConfig(AppConfig.getInstance()).setWebViewFactory(new WebViewFactory()).build());
        initUriSchemeHandlers();
    }

    /**
     * Each handler declares the router paths it answers. The "liveList" and "liveMain" handlers
     * accept their paths but do nothing when invoked.
     */
    private void initUriSchemeHandlers() {
        // 主页
        UriRouter.UriHandler mainPageUriHandler = new UriRouter.UriHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("main");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle args) {
                Main2Activity.start(context);
            }
        };

        UriRouter.UriHandler liveListUriHandler = new UriRouter.UriHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("liveList");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle args) {
            }
        };

        UriRouter.UriHandler shareUriHandler = new UriRouter.UriHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("share");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle args) {
                // A dialog needs an Activity, and the url, desc and shareIcon values come from
                // args, so either missing makes the call a no-op.
                if (!(context instanceof Activity) || args == null) {
                    return;
                }
                Activity activity = (Activity) context;
                Bitmap icon = (Bitmap) args.getParcelable("shareIcon");
                DialogUtil.showShareDialog(activity,
                        args.getString("url")//targetUrl
                        , args.getString("desc")//content
                        , icon, null);
            }
        };

        UriRouter.UriHandler liveMainUriHandler = new UriRouter.UriHandler() {
            @Override
            public List<String> getPaths() {
                return Arrays.asList("liveMain");
            }

            @Override
            public void handle(Context context, Uri data, @Nullable Bundle args) {
            }
        };

        // register returns the router, so the handlers are added in one chain.
        AppRouter.getInstance()
                .register(mainPageUriHandler)
                .register(liveListUriHandler)
                .register(CourseShopGuideActivity.URI_HANDLER)
                .register(shareUriHandler)
                .register(liveMainUriHandler);
    }

    public static CommunitySDK getCommunitySDK() {
        return CommunityFactory.getCommSDK(getInstance());
    }


    public static AppProduct getAppProduct() {
        return AppProductManager.getActiveProduct();
    }

    public static UserInfo getUserInfo() {
        return UserInfo.getInstance();
    }

    public static EverStarApplication getInstance() {
        return instance;
    }

    /**
     * Prefers the tracked foreground activity and falls back to the caller's activity when none is
     * set or it was collected.
     */
    public Activity resolveActivity(Activity target) {
        if (getCurrentActivity() == null)
            return target;
        else
            return getCurrentActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfo(VideoPlayInfoMessage notify) {
        EverStarService.start(this, EverStarService.Action.UploadVideoPlayInfo);
    }

    /**
     * onCreate already assigns a main-thread handler, so the lazy path only runs if this is called
     * before onCreate, and then it binds to the calling thread's looper.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = new WeakReference<>(currentActivity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return this.currentActivity == null ? null : this.currentActivity.get();
    }

    /**
     * 退出Activity栈中所有的Activity
     */
    public void finishAllActivities() {
        // Null entries are skipped; the stack itself is emptied by exitApp after this loop.
        for (Activity activity : activityStack) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // Broadcasts AppExit first, then sleeps 200 ms so subscribers can react, before activities
        // are finished and the process is killed; analytics is told of the kill beforehand so its
        // session can close.
        EventBus.getDefault().post(AppEvent.AppExit);
        SystemClock.sleep(200);
        finishAllActivities();
        activityStack.clear();
        appHelper.detach(this);
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks(this);
        // Registration is what delivers VideoPlayInfoMessage events to onVideoPlayInfo, which
        // starts the upload service.
        EventBus.getDefault().register(this);
        appHelper.attach(this);
        instance = EverStarApplication.this;
        handler = new Handler();

        // 友盟分析设置DebugMode
        MobclickAgent.setDebugMode(TestAppConfig.DEBUG);

        LocationSDKManager.getInstance().addAndUse(new DefaultLocationImpl());

        //  设置第三方登录
        LoginSDKManager.getInstance().addAndUse(new EverStarLoginImpl());

        //  设置分享
        AppConfig.getInstance().setShareListener(new AppConfig.ShareListener() {
            @Override
            public void share(Activity activity) {
                String content = activity.getString(R.string.share_language);
                String targetUrl = WebUrl.getShareUrl("");
                DialogUtil.showShareDialog(activity, targetUrl, content, R.drawable.ic_launcher, null);
            }

            @Override
            public void shareSecondary(Activity activity) {
                String content = activity.getString(R.string.share_language);
                String targetUrl = WebUrl.getShareUrl("");
                DialogUtil.showShareDialog(activity, targetUrl, content, R.drawable.ic_launcher, null);
            }

            @Override
            public void share(Activity activity, Map map) {

            }


        });

        // Only automatic logins start the AppStart service action and fetch topic role history; a
        // manual login triggers nothing here, and logout clears the stored history.
        UserInfo.getInstance().addLoginEventListener(new UserInfo.LoginEventListener() {

            @Override
            public void onLogout(int userId) {
                TopicRoleType.clearTopicRoleHistory(getApplicationContext());
            }

            @Override
            public void onLogin(UserInfo userInfo, boolean isAuto) {
                if (isAuto) {
                    EverStarService.start(getApplicationContext(), EverStarService.Action.AppStart);
                    TopicRoleType.getTopicRoleHistoryFromRomete(getApplicationContext());
                }
            }
        });

    }

    /**
     * exitApp posts AppExit; Crash is not posted anywhere in this class.
     */
    public enum AppEvent {AppExit, Crash}
}
