/*
 * Tests of switching to another product. They cover installing its data, pointing both databases
 * at it, rebuilding the home, and refusing a switch to the same type or one whose download fails.
 * They also cover repairing lost questions from the data-check dialog, and the AppStart and
 * play-info service actions. restart clears AppProductManager's singleton, so the next
 * getActiveProduct reads what was stored, as after an app restart. switchTo calls switchProduct
 * and returns "ok", the failure message, or null if no callback came.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.data.DataValidator;
import com.tellenix.db.DatabaseCleaner;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.service.EverStarService;
import com.tellenix.task.ProductSwitchTask;
import com.tellenix.task.UpdateDataTask;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.xinghengedu.escode.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

public class ProductSwitchTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void restart() throws Exception {
        Field instance = AppProductManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void choosingAProductInstallsItsPackageAndRebuildsTheHome() throws Exception {
        // The home is started first, so the test can watch it being rebuilt after the switch.
        final Main2Activity home = HomeTest.startHome(null);
        final ListView list = (ListView) Robolectric.buildActivity(ProductSelectActivity.class).setup().get()
                .findViewById(R.id.lv_products);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills once the server's product list arrives; it holds two products.
                return list.getCount() == 2;
            }
        });
        // The active product's row is marked 当前 (current).
        assertEquals("医学检验 (当前)", list.getItemAtPosition(0));
        assertEquals("卫生检验", list.getItemAtPosition(1));
        assertFalse(AppProductManager.isProductInstalled("WEISHENGJIANYAN"));
        // Picking the second row starts the download and the switch to 卫生检验.
        shadowOf(list).performItemClick(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home.getWindow().getDecorView()).contains("卫生理化检验 (2题)");
            }
        });
        assertTrue(AppProductManager.isProductInstalled("WEISHENGJIANYAN"));
        // The question and video databases are named after the product type, so both now point at
        // the new product.
        assertTrue(DatabaseCleaner.getDatabase().getPath().endsWith("WEISHENGJIANYAN_EVERSTAR_DB"));
        assertEquals("WEISHENGJIANYAN_VideoDB", VideoDbOpenHelper.getInstance().getDatabaseName());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EverStarService.Action.AppStart, service.getSerializableExtra("action"));
        // After the restart, the stored active product is the new one, and teachcast stays
        // enabled.
        restart();
        assertEquals("WEISHENGJIANYAN", AppProductManager.getActiveProduct().getProductType());
        assertTrue(AppProductManager.getActiveProduct().isTeachcastEnable());
    }

    private static String switchTo(AppProduct product) throws Exception {
        final String[] result = new String[1];
        AppProductManager.getInstance().switchProduct(RuntimeEnvironment.getApplication(), product, new ProductSwitchTask.SwitchCallback() {
            @Override
            public void onSwitchSuccess(AppProduct product) {
                result[0] = "ok";
            }

            @Override
            public void onSwitchFailed(AppProduct product, String message) {
                result[0] = message;
            }
        });
        // A callback may never come, so there is no waitFor here. A fixed 300 ms lets the switch
        // work end, and idle then delivers any posted callback.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void sameProductOrFailedDownloadLeavesTheProduct() throws Exception {
        AppProduct current = AppProductManager.getActiveProduct();
        // A product of the current type gets no callback at all, so the result is null.
        assertNull(switchTo(new AppProduct(context, AppProductManager.GAOJI_JIANYAN, "同类型")));
        // A type the server does not know fails with the download-failure message and leaves the
        // active product unchanged.
        assertEquals("题库下载失败", switchTo(new AppProduct(context, "NOSUCH", "不存在")));
        assertEquals(current, AppProductManager.getActiveProduct());
        assertFalse(AppProductManager.getInstance().isProductReady(new AppProduct(context, "NOSUCH", "不存在")));
    }

    @Test
    public void lostQuestionsAreDownloadedFromTheDataCheckDialogAndShown() throws Exception {
        // Dropping the topic table makes DataValidator report the data invalid, so the home offers
        // the data-error dialog.
        DatabaseCleaner.getDatabase().execSQL("DROP TABLE topic");
        assertFalse(DataValidator.isDataValid(null));
        final Activity home = HomeTest.startHome(null);
        ((AlertDialog) waitForDialog("数据错误")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // advance(0) runs the work the click posted; the download then runs in the background
        // until the chapters show.
        advance(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home.getWindow().getDecorView()).contains("临床检验基础 (3题)");
            }
        });
    }

    @Test
    public void newerServerVersionIsOffered() {
        // Only a numerically higher first version counts as newer: 2 over "1" is newer, while
        // equal or lower is not. A null first version is never newer, and a null second one always
        // is.
        assertTrue(UpdateDataTask.isNewer(2, "1"));
        assertFalse(UpdateDataTask.isNewer(1, "1"));
        assertFalse(UpdateDataTask.isNewer(1, "2"));
        assertFalse(UpdateDataTask.isNewer(null, "1"));
        assertTrue(UpdateDataTask.isNewer(1, null));
    }

    @Test
    public void appStartAppliesServerSettingsAndPlayInfoIsUploaded() throws Exception {
        // Sets the product and then runs the AppStart action. The server's settings must turn
        // teachcast on, and the setting must survive a restart.
        AppProductManager.getInstance().setCurrentProduct(new AppProduct(context, "WEISHENGJIANYAN", "卫生检验"));
        // handleIntent runs the service's work on this thread, so the result can be checked right
        // after.
        Robolectric.buildIntentService(EverStarService.class,
                new Intent().putExtra("action", EverStarService.Action.AppStart)).create().handleIntent();
        assertTrue(AppProductManager.getActiveProduct().isTeachcastEnable());
        restart();
        assertTrue(AppProductManager.getActiveProduct().isTeachcastEnable());

        // Seeds one play record and one download marked as downloading, straight into the video
        // database.
        SQLiteDatabase db = VideoDbOpenHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_id", "v1");
        values.put("position", 30);
        values.put("play_time", 1000);
        db.insert("play_info", null, values);
        values.clear();
        values.put("video_id", "v2");
        values.put("status", VideoDBManager.STATUS_DOWNLOADING);
        db.insert("download_info", null, values);
        // Downloads left in progress must become paused; the single seeded row is now the one
        // paused row.
        VideoDBManager.getInstance().resetDownloadingDownloadInfo2Pause();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "download_info", "status = " + VideoDBManager.STATUS_PAUSE));
        // Posting the event makes the app start the upload action, whose intent is then run in
        // place.
        EventBus.getDefault().post(new VideoPlayInfoMessage());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EverStarService.Action.UploadVideoPlayInfo, upload.getSerializableExtra("action"));
        Robolectric.buildIntentService(EverStarService.class, upload).create().handleIntent();
        // The server received v1's play record, and the uploaded rows were removed from the local
        // table.
        assertEquals("v1", server.getPlayInfos().get(0).get("videoId"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "play_info"));
    }
}
