/*
 * Robolectric tests of the home screen, Main2Activity. They cover its tabs and first chapter list,
 * deep links, the double back press that exits, the broken-data check, and the dialogs its delayed
 * start-up work shows. startHome builds the home with an optional deep link. startHomeAfterDelay
 * first stores the start count, last start date and share count, then runs the clock until the
 * start-up work has recorded the new start. This way, the dialog checks that follow see the work's
 * final decision.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import com.tellenix.TimeConfig;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.activity.CourseShopGuideActivity;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.util.PreferenceUtil;
import com.xinghengedu.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class HomeTest extends AppTestBase {
    /**
     * Set by onEvent while this test is registered on the default EventBus.
     */
    private Object exitEvent;

    /**
     * Package-private so other tests reuse it; a null uri gives an intent with no data.
     */
    static Main2Activity startHome(String uri) {
        Intent intent = new Intent();
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    @Test
    public void startShowsTabsAndChapters() throws Exception {
        final Activity activity = startHome(null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the first chapter row with its question count, which shows once
                // loading is done.
                return texts(activity.getWindow().getDecorView()).contains("临床检验基础 (3题)");
            }
        });
        // The tab labels come out in layout order, one per line, as texts joins them.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("题库\n视频\n课表\n我的"));
        assertTrue(activity.findViewById(R.id.tab_bank).isSelected());
        // Once the home is on screen, resolveActivity(null) must return it.
        assertEquals(activity, EverStarApplication.getInstance().resolveActivity(null));
    }

    @Test
    public void deepLinksChooseTabOrRouteToHandler() {
        assertTrue(startHome("escode://app/main?page=timeTable").findViewById(R.id.tab_timetable).isSelected());
        assertTrue(startHome("escode://app/main?page=MAIN_VIDEO").findViewById(R.id.tab_video).isSelected());
        // Other paths start their own activity; app/main starts another home, and an unknown path
        // starts nothing.
        Activity home = startHome("escode://app/courseShopGuide");
        assertEquals(CourseShopGuideActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = startHome("escode://app/main");
        assertEquals(Main2Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = startHome("escode://app/unknown");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Subscribe
    public void onEvent(EverStarApplication.AppEvent event) {
        exitEvent = event;
    }

    @Test
    public void backTwiceExits() {
        Activity home = startHome(null);
        // The same ACTION_DOWN event is sent twice; the first press only shows a toast and keeps
        // the home open.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次,退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Registered only around the second press, so onEvent catches the AppExit event that this
        // press posts.
        EventBus.getDefault().register(this);
        home.dispatchKeyEvent(back);
        EventBus.getDefault().unregister(this);
        assertEquals(EverStarApplication.AppEvent.AppExit, exitEvent);
        assertTrue(home.isFinishing());
        // ShadowProcess records the kill of the app's own pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void dataCheckShowsDialogOnlyForBrokenData() throws Exception {
        startHome(null);
        // There is no condition to wait on, so a fixed real pause lets the background data check
        // end; idle then shows any dialog it posted.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(texts(dialog.getWindow().getDecorView()).contains("数据错误"));
        }
        // Deleting the product's chapter list breaks its data, so the next home start must show
        // the data-error dialog.
        assertTrue(new File(AppProductManager.getActiveProduct().getFolderInSd() + "Resource/chapterinfo.xml").delete());
        startHome(null);
        waitForDialog("数据错误");
    }

    /** Starts the home with the stored start count and dates, and waits for its start-up work to count this start. */
    private static Main2Activity startHomeAfterDelay(final int startCount, int daysSinceLastStart, int shareCount) throws Exception {
        // The key carries a version code, and it must match the key the app uses for its start
        // count.
        PreferenceUtil.put("StartCount:versionCode:3652", startCount);
        // The last start date is set to today minus the given number of days, written as
        // yyyy-MM-dd like the app writes it.
        PreferenceUtil.put("LastLauncherData", new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(System.currentTimeMillis() - daysSinceLastStart * TimeConfig.DAY_MILLIS)));
        // The share count is written straight into the TopicRoleType preferences, and commit makes
        // it visible before the home reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("TopicRoleType", Context.MODE_PRIVATE).edit().putInt("99", shareCount).commit();
        EverStarApplication.getInstance().homeCreateCount = 0;
        Main2Activity home = startHome(null);
        // One second of looper time runs the home's delayed start-up work.
        advance(1000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done when the stored count has risen by one (for example, 4 becomes 5) and the
                // stored date is today.
                return PreferenceUtil.getInt("StartCount:versionCode:3652", 0) == startCount + 1 && new SimpleDateFormat(
                        "yyyy-MM-dd").format(new Date()).equals(PreferenceUtil.getString("LastLauncherData", null));
            }
        });
        // The date may already be today, so the count alone shows that the start is being recorded.
        waitForBackgroundWork();
        return home;
    }

    /**
     * The dialog counts as shown if a fragment is added under its class name as tag.
     */
    private static boolean qqJoinShown(int startCount, int daysSinceLastStart, int shareCount) throws Exception {
        return startHomeAfterDelay(startCount, daysSinceLastStart, shareCount).getSupportFragmentManager()
                .findFragmentByTag(QQJoinDialog.class.getName()) != null;
    }

    @Test
    public void qqJoinDialogNeedsStartsRecentOtherDayFewSharesAndQq() throws Exception {
        storeLogin("13900000000", "this-device");
        // The dialog shows for 4 stored starts, a last start 1 day ago, a share count of 1, and a
        // login with a QQ number. Each other row changes one of these: 3 starts, a start today,
        // one 6 days ago, or 2 shares each keep it hidden.
        assertFalse(qqJoinShown(3, 1, 0));
        assertFalse(qqJoinShown(4, 0, 0));
        assertFalse(qqJoinShown(4, 6, 0));
        assertFalse(qqJoinShown(4, 1, 2));
        assertTrue(qqJoinShown(4, 1, 1));
        // After logout there is no user with a QQ number, and the dialog stays hidden even with 0
        // shares.
        UserInfo.getInstance().logout();
        assertFalse(qqJoinShown(4, 1, 0));
    }

    @Test
    public void remindLiveDialogOnlyWithTeachcast() throws Exception {
        // No fragment tagged "loading" is added until the active product has teachcast enabled.
        assertNull(startHomeAfterDelay(0, 0, 0).getSupportFragmentManager().findFragmentByTag("loading"));
        AppProductManager.getActiveProduct().setTeachcastEnable(true);
        assertNotNull(startHomeAfterDelay(0, 0, 0).getSupportFragmentManager().findFragmentByTag("loading"));
    }
}
