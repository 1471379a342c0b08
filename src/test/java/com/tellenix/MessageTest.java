/*
 * Robolectric tests of the message list and of the home's new-message dialog and unread badge. The
 * messages come from the ApiServer and are stored through MessageDao. Each test waits on screen
 * text rather than on calls, since loading runs off the main thread.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tellenix.TimeConfig;
import com.tellenix.db.MessageDao;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.net.url.WebUrl;
import com.tellenix.ui.activity.AppMessageActivity;
import com.tellenix.util.PreferenceUtil;
import com.xinghengedu.escode.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class MessageTest extends AppTestBase {
    private static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    @Test
    public void listShowsStoredAndNewMessagesNewestFirstAndMarksRead() throws Exception {
        // A stored message dated two days back. Once sorted by time, it must land between the two
        // fetched messages, which shows that stored and fetched messages are merged newest first.
        MessageDao.insert(new AppMessage(10, 1, "已读通知", "旧内容", System.currentTimeMillis() - 2 * TimeConfig.DAY_MILLIS, 1));
        Activity activity = Robolectric.buildActivity(AppMessageActivity.class).setup().get();
        waitForText(activity, "[未读] 考试报名开始");
        // The message screen must show no support action bar.
        assertNull(((AppCompatActivity) activity).getSupportActionBar());
        assertTrue(texts(activity.getWindow().getDecorView()).matches(
                "(?s).*\\[未读] 考试报名开始.*已读通知.*\\[未读] 题库已更新.*"));
        assertTrue(!texts(activity.getWindow().getDecorView()).contains("旧通知"));
        // The two fetched messages start unread; the stored one does not count.
        assertEquals(2, AppMessageManager.getInstance().getUnreadCount());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Clicking the first row, the newest message, opens its content in a dialog. It also marks
        // the message read: the [未读] prefix goes, the unread count drops to 1, and its stored read
        // count becomes 1.
        list.getChildAt(0).performClick();
        waitForDialog("今年的检验专业技术资格考试已开始网上报名");
        waitForText(activity, "考试报名开始");
        assertTrue(!texts(list).contains("[未读] 考试报名开始"));
        assertEquals(1, AppMessageManager.getInstance().getUnreadCount());
        assertEquals(1, MessageDao.queryById(1).getReadCount());
    }

    @Test
    public void emptyViewReloadQueriesAgain() throws Exception {
        // No server answers at this address, so the first query fails and the empty view offers a
        // retry.
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, "http://127.0.0.1:9/");
        Activity activity = Robolectric.buildActivity(AppMessageActivity.class).setup().get();
        waitForText(activity, "暂无内容, 点击重试");
        PreferenceUtil.put(WebUrl.KEY_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/");
        // The second child of changeFaces is the retry control; clicking it queries again, now
        // against the running server.
        View changeFaces = activity.findViewById(R.id.changeFaces);
        ((android.view.ViewGroup) changeFaces).getChildAt(1).performClick();
        waitForText(activity, "[未读] 考试报名开始");
    }

    @Test
    public void homeShowsNewMessageDialogAndUnreadBadgeUntilAllRead() throws Exception {
        Activity home = HomeTest.startHome(null);
        ((AlertDialog) waitForDialog("考试报名开始")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The badge stays visible while any message is unread, and goes to GONE once all are read.
        final View badge = home.findViewById(R.id.tv_badge);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the dialog's positive button, one message is read and one is still unread.
                return AppMessageManager.getInstance().getUnreadCount() == 1 && badge.getVisibility() == View.VISIBLE;
            }
        });
        for (AppMessage message : AppMessageManager.getInstance().getMessages()) {
            // Marking every message read through the manager, not through the list screen, must
            // still hide the badge.
            AppMessageManager.getInstance().markAsRead(message);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() == View.GONE;
            }
        });
    }
}
