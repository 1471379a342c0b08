/*
 * Drives single screens under Robolectric: the About page's contact dialog and clipboard, the
 * timetable tab's served page, Browser2Activity's toolbar, status bar and back handling for each
 * source value, the class-upgrade and debug screens, the lab HTTP DNS switch, and sharing through
 * ShareSDK. Screens are opened either with start, which runs the full setup to resumed, or with
 * browse, which packs a Browser2DoorBell into the DATA1 extra. Dialogs are found by their text and
 * answered through their list or buttons. Clicks are followed by idling the main looper so that
 * posted work runs before the assertions.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.business.DeepLinkRouter;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.gjyixuejianyan.WXEntryActivity;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.testapp.CCDebugActivity;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.ui.activity.Browser2Activity;
import com.tellenix.ui.activity.ClassUpgradeActivity;
import com.tellenix.ui.activity.LabActivity;
import com.tellenix.ui.view.TopicWrongIndicatorView;
import com.xinghengedu.escode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.ShareSDK;

public class ScreensTest extends AppTestBase {

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Clicks and lets the debouncing listeners take the next click. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Browser2Activity browse(Browser2DoorBell doorBell) {
        // Setup runs create, start and resume before the activity is returned, so the toolbar and
        // WebView already exist for the caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Browser2Activity.class).putExtra("DATA1", doorBell);
        return Robolectric.buildActivity(Browser2Activity.class, intent).setup().get();
    }

    static WebView webView(Activity activity) {
        // The WebView must be the first child of frame_layout; any other view there makes this
        // cast throw.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.frame_layout)).getChildAt(0);
    }

    @Test
    public void aboutShowsVersionCopiesWechatAndContactsService() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("3.6.5\n", texts(about.findViewById(R.id.tv_version)));
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each pass reopens the contact dialog and picks items 0, 1 and 2 in turn. Item 0 copies
        // the wechat_account text, item 1 starts a tel: dial, and item 2 starts an intent whose
        // data ends with the uin value. The two started intents are then read back in that order.
        for (int i = 0; i < 3; i++) {
            click(about, R.id.rl_server_qq);
            shadowOf(((AlertDialog) waitForDialog("客服电话: 400-000-0000")).getListView()).performItemClick(i);
        }
        assertEquals(about.getString(R.string.wechat_account), clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("tel:400-000-0000", shadowOf(about).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("uin=800012345"));
        // Emptying the clipboard first proves that the official-account row copies the account
        // itself, rather than the earlier copy simply remaining.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
        click(about, R.id.rl_official_account);
        assertEquals(about.getString(R.string.wechat_account), clipboard.getPrimaryClip().getItemAt(0).getText());
        // With activity checking on, starting an intent that nothing resolves throws. The positive
        // button's launch therefore fails, and the screen must answer with its failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AlertDialog) waitForDialog("打开微信")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开微信失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timetableTabOpensTheServedPage() throws Exception {
        // The deep link opens the home screen on the timetable tab. Tapping the first row must
        // start the browser with a doorbell whose URL answers a real HTTP request with an HTML
        // page.
        Main2Activity home = HomeTest.startHome("escode://app/main?page=timeTable");
        shadowOf((ListView) home.getSupportFragmentManager().findFragmentByTag("tab2").getView()).performItemClick(0);
        Browser2DoorBell doorBell = (Browser2DoorBell) shadowOf(home).getNextStartedActivity().getSerializableExtra("DATA1");
        HttpURLConnection connection = (HttpURLConnection) new URL(doorBell.getUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
    }

    @Test
    public void browserSourcesChooseToolbarAndPage() {
        // Source 0 keeps the toolbar and uses the given title, falling back to "详情" when the title
        // is empty. Source 1 hides the toolbar and paints the status bar black. Source 2 loads the
        // page node at the given index, here the second. Source 3 also hides the toolbar.
        assertEquals("课表", browse(new Browser2DoorBell(0, "课表", "http://a.example/1")).mToolbar.getTitle());
        Browser2Activity browser = browse(new Browser2DoorBell(0, "", "http://a.example/1"));
        assertEquals("详情", browser.mToolbar.getTitle());
        assertEquals("http://a.example/1", shadowOf(webView(browser)).getLastLoadedUrl());
        browser = browse(new Browser2DoorBell(1, "", "http://a.example/1"));
        assertEquals(View.GONE, browser.mToolbar.getVisibility());
        assertEquals(Color.BLACK, browser.getWindow().getStatusBarColor());
        browser = browse(new Browser2DoorBell(2, "", null)
                .setPageNodes(new ArrayList<>(Arrays.asList("http://a.example/1", "http://a.example/2")), 1));
        assertEquals("http://a.example/2", shadowOf(webView(browser)).getLastLoadedUrl());
        assertEquals(View.GONE, browse(new Browser2DoorBell(3, "", "http://a.example/3")).mToolbar.getVisibility());
    }

    @Test
    public void browserBackGoesBackInPageFirst() {
        Browser2Activity browser = browse(new Browser2DoorBell(0, "课表", "http://a.example/1"));
        // The shadow's back-history flag picks the branch. With history, back calls goBack once
        // and keeps the screen open; without it, back finishes the screen.
        shadowOf(webView(browser)).setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        shadowOf(webView(browser)).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void classUpgradeShowsVideoUpgradeAndBackFinishes() {
        ClassUpgradeActivity upgrade = start(ClassUpgradeActivity.class);
        assertTrue(texts(upgrade.findViewById(R.id.container)).contains("升级到VIP班"));
        click(upgrade, R.id.iv_share);
        assertFalse(upgrade.isFinishing());
        click(upgrade, R.id.iv_back);
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void debugButtonsSetIndicatorAndAddViews() {
        CCDebugActivity debug = start(CCDebugActivity.class);
        TopicWrongIndicatorView indicator = (TopicWrongIndicatorView) debug.findViewById(R.id.indicator);
        int[] buttons = {R.id.btn_handled, R.id.btn_handling, R.id.btn_not_handle};
        // switch_ is toggled before the state buttons. The loop then expects handled, handling and
        // not handled to set the indicator to 2, 1 and 0.
        click(debug, R.id.switch_);
        for (int i = 0; i < 3; i++) {
            click(debug, buttons[i]);
            assertEquals(2 - i, indicator.getState());
        }
        click(debug, R.id.btn_add_view);
        click(debug, R.id.btn_add_view);
        // Two clicks giving two children means ll_container starts empty and gains one view per
        // click.
        assertEquals(2, ((ViewGroup) debug.findViewById(R.id.ll_container)).getChildCount());
    }

    @Test
    public void labSwitchSetsHttpDns() {
        LabActivity lab = start(LabActivity.class);
        // The stored flag follows every toggle: on after the first click, off after the second.
        // This also shows the switch starts off.
        click(lab, R.id.switch_http_dns);
        assertTrue(LabActivity.getEnableHttpDns(lab));
        click(lab, R.id.switch_http_dns);
        assertFalse(LabActivity.getEnableHttpDns(lab));
    }

    /** Picks 微信: the stand-in and the share count each take one more share. */
    static void shareToWechat(Activity activity) throws Exception {
        // Both counts are read before the dialog item is picked, so each call checks exactly one
        // added share, whatever earlier calls left behind.
        int count = TopicRoleType.getShareCountInsp(activity, TopicRoleType.ROLE_INSP);
        int shares = ShareSDK.getShareCount();
        ((AlertDialog) waitForDialog("分享到")).getListView().performItemClick(null, 0, 0);
        assertEquals(shares + 1, ShareSDK.getShareCount());
        assertEquals(count + 1, TopicRoleType.getShareCountInsp(activity, TopicRoleType.ROLE_INSP));
    }

    @Test
    public void shareLinkAndShareListenerShareToWechat() throws Exception {
        Activity activity = start(WXEntryActivity.class);
        // The share link carries a URL-encoded url and desc, and route reports that it handled the
        // link. The link and the app's share listener must both lead to the same 分享到 dialog and
        // raise both counts.
        assertTrue(DeepLinkRouter.route(activity, Uri.parse("escode://app/share?url=http%3A%2F%2Fa.example%2Fs&desc=hi")));
        shareToWechat(activity);
        AppConfig.getInstance().getShareListener().share(activity);
        shareToWechat(activity);
    }

    @Test
    public void wxEntryOpens() {
        assertNotNull(start(WXEntryActivity.class).getWindow());
    }
}
