/*
 * Hosts the app's home screen and its startup work. The static start methods either send the user
 * to product selection or launch this activity with an optional Uri. onCreate builds the tab view
 * controller around a shared ViewPresenter and registers listeners on the user, product and
 * message singletons, which onDestroy removes again. Only a creation that sees homeCreateCount at
 * zero schedules the delayed startup work: the re-login check, the community login sync, one-off
 * dialogs, the data check and background bookkeeping. Intent data selects a tab or goes to
 * DeepLinkRouter, and two back presses within two seconds exit the app.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.util.BroadcastUtils;
import com.tellenix.business.DeepLinkRouter;
import com.tellenix.data.DataValidator;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.model.ViewPresenter;
import com.tellenix.mvp.presenter.fragment.BaseMvpActivity;
import com.tellenix.mvp.viewcontroler.aty.Main2ViewController;
import com.tellenix.push.PushManager;
import com.tellenix.service.EverStarService;
import com.tellenix.sync.UmengLoginSync;
import com.tellenix.task.CacheCleaner;
import com.tellenix.task.DataDownloadTask;
import com.tellenix.task.LoginTask;
import com.tellenix.task.UpdateDataTask;
import com.tellenix.task.base.CancelableAsyncTask;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.dialog.MessageDialog;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.ui.dialog.RemindLiveDialog;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.user.listener.UserInfoListener;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.DateUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.PreferenceUtil;
import com.tellenix.util.StringUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.prefs.PrefKeys;
import com.tellenix.util.tools.ActivityUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.LogcatHelper;
import com.tellenix.video.util.NetworkUtil;
import com.xinghengedu.escode.R;
import com.xinghengedu.everstar.EverStarLifecycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;
import rx.Subscription;

public class Main2Activity extends BaseMvpActivity<ViewPresenter, Main2ViewController> {
    public static final String TAG = "Main2Activity";
    /**
     * Created with the field initialisers, so it exists before onCreate; it holds the selected tab
     * and the fragment list, and setupViewController re-initialises it on every rebuild.
     */
    private final ViewPresenter presenter = new ViewPresenter(this);
    /**
     * After handleIntent sees intent data, holds the launch Uri under the key "Uri"; getExtras
     * hands out this same Bundle.
     */
    private Bundle extras = new Bundle();
    private Main2ViewController viewController;
    private AppMessageManager.NewMessageListener messageListener;
    private EverStarLifecycle lifecycleHelper;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * When the active product requires login, the uri is passed to ProductSelectActivity instead
     * of this screen. The context is cast to Activity in both branches for the fade transition, so
     * a non-Activity context throws ClassCastException after the start call.
     */
    public static void start(Context context, Uri uri) {
        if (AppProductManager.getInstance().requiresLogin()) {
            ProductSelectActivity.start(context, uri);
            LogUtil.info(TAG, " open product select page");
        } else {
            Intent intent = new Intent(context, Main2Activity.class);
            intent.setData(uri);
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public Bundle getExtras() {
        return extras;
    }


    private void startDataCheckTask() {
        // Like the login task, the check task and the sync subscription, this task is registered
        // with getOnDestoryCencelHelper right after it starts.
        UpdateDataTask updateDataTask = new UpdateDataTask(mActivity);
        updateDataTask.execute();
        getOnDestoryCencelHelper().add(updateDataTask);
    }


    private void startUmengSubscription() {
        Subscription subscription = new UmengLoginSync(mActivity).subscribe();
        getOnDestoryCencelHelper().add(subscription);
    }

    /**
     * The presenter is updated even when the view controller is not built yet, so a tab chosen
     * early is still recorded in the presenter.
     */
    public void selectTab(int index) {
        presenter.selectTab(index);
        if (viewController != null) {
            viewController.selectTab(index);
        }
    }

    /**
     * The content root is emptied first so that a rebuild, for example from onProductChanged, does
     * not stack a second layout. presenter.init(null) runs before attachPresenter so the
     * controller receives an initialised presenter.
     */
    private void setupViewController() {
        View view = findViewById(android.R.id.content);
        if (view != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        viewController = new Main2ViewController(this, R.layout.activity_main2);
        presenter.init(null);
        viewController.attachPresenter(presenter);
    }

    /**
     * 展现QQ加群界面
     */
    private void showQqJoinDialog() {
        // The dialog needs both a non-empty group number and a non-empty key from UserInfo; if
        // either is missing, nothing is shown.
        if (shouldShowQqJoin()) {
            String qqNumber = UserInfo.getInstance().getQq();
            String key = UserInfo.getInstance().getKey();
            // 如果获取不到，就不弹出对话框了
            if (qqNumber == null || qqNumber.isEmpty() || key == null || key.isEmpty()) {
                return;
            }
            QQJoinDialog dialog = QQJoinDialog.newInstance(qqNumber);
            // commitAllowingStateLoss keeps the commit from throwing if the activity state was
            // already saved when the delayed startup runnable reaches this call.
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, dialog.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }


    /**
     * 是否展现QQ加群界面
     */
    private boolean shouldShowQqJoin() {
        // All four conditions must hold: at least 4 recorded starts, last launch not today, last
        // launch within 5 days by DateUtil.isWithinDays, and fewer than 2 shares. For example, a
        // count of 3 returns false before any date is read.
        int count = PreferenceUtil.getInt("StartCount:versionCode:3652", 0);
        if (count < 4) {
            return false;
        }

        // Launches before any recorded date fall back to this fixed date string, and isWithinDays
        // then decides the window test.
        String lastLaunchDataString = PreferenceUtil.getString("LastLauncherData",
                "2016-10-1");
        LogUtil.info(TAG, lastLaunchDataString);

        // Uses the same "yyyy-MM-dd" pattern as recorAppStartTime, so plain string equality tests
        // for the same calendar day in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateString = dateFormat.format(new Date(System.currentTimeMillis()));
        // 上次启动的日期是否不是今天
        boolean isDifferentDate = !lastLaunchDataString.equals(currentDateString);

        boolean isInBetweenDate = DateUtil.isWithinDays(lastLaunchDataString, 5);

        // 是否分享次数过少
        boolean isShareToLess = TopicRoleType.getShareCountInsp(getApplicationContext(), TopicRoleType.ROLE_INSP) < 2;
        return isDifferentDate && isInBetweenDate && isShareToLess;
    }

    /**
     * 记录启动次数和这次启动的日期, shouldShowQqJoin 读取
     */
    private void recorAppStartTime() {
        // Read-add-write on the same key, so each call raises the stored count by one. The date is
        // stored in the format shouldShowQqJoin compares against.
        PreferenceUtil.put("StartCount:versionCode:3652", PreferenceUtil.getInt("StartCount:versionCode:3652", 0) + 1);
        PreferenceUtil.put("LastLauncherData", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    private void showRemindLiveDialog() {
        // Runs 200 ms later on the content view. The dialog appears only while the active product
        // has teachcast enabled and the "remind_live_dialog_has_show" flag is false; this code
        // only reads that flag.
        viewController.getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppProductManager.getActiveProduct().isTeachcastEnable() && !PreferenceUtil
                        .getBoolean("remind_live_dialog_has_show", false)) {
                    RemindLiveDialog remindLiveDialog = RemindLiveDialog.newInstance(viewController.getRemindAnchor());
                    final FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();
                    transaction.add(remindLiveDialog, "loading");
                    transaction.commitAllowingStateLoss();
                }
            }
        }, 200);
    }

    private void checkAccountLogin() {
        final UserInfo userInfo = UserInfo.getInstance();
        // Re-login uses the stored phone, password and device id, and is skipped when the user is
        // logged out or there is no network.
        if (userInfo.hasLogin() && NetworkUtil.isNetworkAvailable(mActivity)) {
            LoginTask.LoginParams params = new LoginTask.LoginParams(userInfo.getPhoneNum(), userInfo
                    .getPassword(), userInfo.getTmDevice());
            LoginTask loginTask = new LoginTask(mActivity.getApplicationContext(), params, new
                    LoginTask.LoginTaskListener() {

                        @Override
                        public void onAuditionInvalid() {
                            super.onAuditionInvalid();
                            // Confirming opens Login2Activity. The dismiss button runs nothing
                            // here, and a touch outside does not cancel the dialog.
                            DialogUtil.showConfirmDialog(mActivity,
                                    getString(R.string.auditionInvalied),
                                    getString(R.string.auditionAccountLoginTimeout),
                                    getString(R.string.relogin),
                                    getString(R.string.ignore), new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityUtil.start(mActivity, Login2Activity.class);
                                        }
                                    }).setCanceledOnTouchOutside(false);
                        }

                        @Override
                        public void onLoginOnOtherDevice() {
                            super.onLoginOnOtherDevice();
                            // Same confirm-and-relogin dialog as for an invalid audition account,
                            // with the other-device warning texts.
                            DialogUtil.showConfirmDialog(mActivity,
                                    mActivity.getString(R.string.loginWarn),
                                    mActivity.getString(R.string.yourAccountHasLoginOnOthersDevice),
                                    mActivity.getString(R.string.relogin),
                                    mActivity.getString(R.string.ignore), new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivityUtil.start(mActivity, Login2Activity.class);
                                        }
                                    }).setCanceledOnTouchOutside(false);
                        }
                    });
            loginTask.execute();
            getOnDestoryCencelHelper().add(loginTask);
        }
    }

    @Override
    protected boolean enableActivitySwitchAnim() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A page value of "timeTable" selects tab 2 and "MAIN_VIDEO" selects tab 1. Any other
        // value, including no page parameter, routes the whole Uri through DeepLinkRouter. The Uri
        // is stored in extras before any routing.
        final Uri uri = intent.getData();
        if (null != uri) {
            extras.putParcelable("Uri", uri);
            String params = uri.getQueryParameter("page");
            LogUtil.info(TAG, "page:" + params);
            if (TextUtils.equals(params, "timeTable")) {
                selectTab(2);
            } else if (TextUtils.equals(params, "MAIN_VIDEO")) {
                selectTab(1);
            } else {
                DeepLinkRouter.route(this, uri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(TAG, "onActivityResult:requestCode," + requestCode + "resultCode:" + resultCode);
        // Forwards the result to every fragment in the presenter's list. Any exception, such as a
        // pair whose second element is not a Fragment, is logged and ends forwarding to the
        // fragments after it.
        try {
            for (Pair pair : presenter.getFragments()) {
                ((Fragment) pair.second).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The community SDK and UserInfo are set up before setupViewController, so views built
        // there can use them.
        EverStarApplication.getInstance().setCurrentActivity(this);
        CommunityFactory.getCommSDK(mActivity);
        UserInfo.getInstance();
        EverStarApplication.getCommunitySDK().initSDK(getApplicationContext());
        setupViewController();

        lifecycleHelper = new EverStarLifecycle();
        lifecycleHelper.onCreate(this);
        PushManager.register(this);
        // Keeps at most one MessageDialog: a message that arrives while the dialog is showing is
        // dropped, not queued.
        messageListener = new AppMessageManager.NewMessageListener() {
            private MessageDialog dialog;

            @Override
            public void onNewMessage(AppMessage message) {
                if (dialog == null || !(dialog.isShowing())) {
                    dialog = new MessageDialog(Main2Activity.this);
                    dialog.showMessage(message);
                }
            }
        };

        AppMessageManager.getInstance().addNewMessageListener(messageListener);

        // homeCreateCount is read here and raised at the end of onCreate, so only a creation that
        // sees zero schedules this startup work.
        if (EverStarApplication.getInstance().homeCreateCount == 0) {
            // Runs 800 ms after creation on mHandler. The two dialogs are shown only if the
            // activity is resumed at that moment; the login check, sync, data check and
            // bookkeeping run either way.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkAccountLogin();
                    //去监听登录逻辑
                    startUmengSubscription();
                    if (isActivityResumed()) {
                        showQqJoinDialog();
                        showRemindLiveDialog();
                    }
                    startDataCheckTask();
                    // Queued only after showQqJoinDialog has returned, so shouldShowQqJoin reads
                    // the previous launch's count and date before recorAppStartTime overwrites
                    // them.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceUtil.putBoolean(PrefKeys.startupResetKey, false);
                            VideoDBManager.getInstance().resetDownloadingDownloadInfo2Pause();
                            recorAppStartTime();
                            CommonUtils.saveComponentImpl(Main2Activity.this);
                        }
                    });
                }
            }, 800);
        }

        LogcatHelper.getInstance(mActivity.getApplicationContext()).start();
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        // Checks data validity and product readiness off the main thread. A false result shows a
        // non-cancelable dialog whose only button starts DataDownloadTask, and a cancelled task
        // shows nothing.
        CancelableAsyncTask<Void, Void, Boolean> checkTask = new CancelableAsyncTask<Void,
                Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return DataValidator.isDataValid(null) &&
                        AppProductManager.getInstance().isProductReady(AppProductManager
                                .getActiveProduct());
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (isCancel()) {
                    return;
                }
                if (!aBoolean) {
                    new AlertDialog.Builder(mActivity)
                            .setTitle("数据错误")
                            .setMessage("请更新数据文件!")
                            .setPositiveButton(R.string.verify, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new DataDownloadTask(mActivity).startWork();
                                }
                            }).setCancelable(false)
                            .show().getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.textColorBlue)
                            );
                }
            }
        };

        checkTask.execute();
        getOnDestoryCencelHelper().add(checkTask);

        // These listeners and the product listener below are removed in onDestroy; they are
        // anonymous fields that hold this activity.
        UserInfo.getInstance().addListener(userInfoListener);
        UserInfo.getInstance().addLoginEventListener(loginEventListener);
        AppMessageManager.getInstance().addUnreadCountListener(unreadListener);
        try {
            // Sets the launcher badge to the current unread count at creation; any failure, such
            // as an unsupported launcher, is only logged.
            ShortcutBadger.applyCountOrThrow(mActivity, AppMessageManager.getInstance().getUnreadCount());
        } catch (Exception e) {
            LogUtil.debug(TAG, e);
        }
        AppProductManager.getInstance().addProductListener(productChangeListener);
        // Raised last, so the zero check above saw the count from before this creation.
        EverStarApplication.getInstance().homeCreateCount++;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy(this);
        }
        EverStarApplication.getInstance().setCurrentActivity(null);
        UserInfo.getInstance().removeListener(userInfoListener);
        UserInfo.getInstance().removeLoginEventListener(loginEventListener);
        AppProductManager.getInstance().removeProductListener(productChangeListener);
        AppMessageManager.getInstance().removeUnreadCountListener(unreadListener);
        PushManager.unregister(mActivity);
        AppMessageManager.getInstance().removeNewMessageListener(messageListener);
        // Runs after every listener has been removed and push has been unregistered, so no
        // callback arrives while the cache is cleared.
        CacheCleaner.clean(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause(this);
        }
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 首页点击返回按钮两次,退出应用
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the back key's ACTION_DOWN is consumed here; its ACTION_UP goes to super.
            // Example: a press at t shows the toast, a press at t+1500 ms finishes and exits, and
            // a press at t+2500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次,退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                EverStarApplication.getInstance().exitApp();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    long lastBackPressTime = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume(this);
        }
        LogUtil.verbose(getClass(), "onResume__:" + System.currentTimeMillis());

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop(this);
        }
    }

    UserInfoListener userInfoListener = new UserInfoListener() {
        @Override
        public void onLogout() {
            super.onLogout();
            // Logs out of the community SDK as well, and sends the logout broadcast only from the
            // completion callback.
            EverStarApplication.getCommunitySDK().logout(getApplicationContext(), new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int i, CommUser commUser) {
                    LogUtil.info(Main2Activity.class.getName(), "Umeng登出Log");
                    BroadcastUtils.sendUserLogoutBroadcast(getApplication());
                }
            });
        }

        @Override
        public void onInfoUpdated(UserInfo userInfo) {
            super.onInfoUpdated(userInfo);
        }

        @Override
        public void onLogin(UserInfo userInfo) {
            super.onLogin(userInfo);
            // Community login runs only for a non-empty nickname; the phone number becomes the
            // community user id and the nickname its name.
            String phoneNum = userInfo.getPhoneNum();
            String nick = userInfo.getNickName();
            if (!TextUtils.isEmpty(nick)) {
                CommUser commUserSelf = new CommUser(phoneNum);
                commUserSelf.name = nick;
                EverStarApplication.getCommunitySDK().loginToUmengServerBySelfAccount(getApplicationContext(), commUserSelf, new LoginListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int i, CommUser commUser) {
                        String headIcon = UserInfo.getInstance().getImg();
                        // An app avatar that is empty or "default" is none, and is never synced.
                        boolean hasHeadIcon = StringUtil.isNotEmpty(headIcon) && !headIcon.equals("default");
                        // A community account with no icon gets the app avatar if there is one;
                        // otherwise it gets one of default1 to default3, since nextInt(3) + 1
                        // yields 1, 2 or 3.
                        if (!StringUtil.hasText(commUser.iconUrl)) {// 社区账号没有设置过头像
                            if (hasHeadIcon) {
                                EverStarApplication.getCommunitySDK().updateUserProtrait(headIcon, null);
                            } else {
                                // 随机选一个默认头像
                                int headIconIndex = new Random().nextInt(3) + 1;
                                EverStarApplication.getCommunitySDK().updateUserProtrait("http://www.learning-app.example/user/default" + headIconIndex + ".png", null);
                            }
                        } else if (hasHeadIcon && !commUser.iconUrl.equals(headIcon)) {
                            EverStarApplication.getCommunitySDK().updateUserProtrait(headIcon, null);
                        }
                    }
                });
            }
        }
    };

    AppProductManager.ProductChangeListener productChangeListener = new AppProductManager.ProductChangeListener() {
        @Override
        public void onReset() {
        }

        @Override
        public void onProductChanged(AppProduct product) {
            // A product switch rebuilds the whole tab UI, restarts the service with the AppStart
            // action and drops messages from the previous product.
            setupViewController();
            EverStarService.start(getApplicationContext(), EverStarService.Action.AppStart);
            AppMessageManager.getInstance().clearMessages();
        }
    };

    UserInfo.LoginEventListener loginEventListener = new UserInfo.LoginEventListener() {
        @Override
        public void onLogout(int userId) {
            // Messages are cleared on logout and on automatic login; a manual login keeps them.
            AppMessageManager.getInstance().clearMessages();
        }

        @Override
        public void onLogin(UserInfo userInfo, boolean isAuto) {
            if (isAuto) {
                AppMessageManager.getInstance().clearMessages();
            }
        }
    };

    AppMessageManager.UnreadCountListener unreadListener = new AppMessageManager.UnreadCountListener() {
        @Override
        public void onUnreadCountChanged(int unreadCount) {
            if (viewController != null) {
                // The in-app badge shows for any non-zero count, while the launcher badge gets the
                // exact number, including 0.
                viewController.showUnreadBadge(unreadCount != 0);
            }
            try {
                ShortcutBadger.applyCountOrThrow(mActivity, unreadCount);
            } catch (Exception e) {
                LogUtil.debug(TAG, e);
            }
        }
    };
}
