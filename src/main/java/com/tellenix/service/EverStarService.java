/*
 * IntentService that runs one job per start on its worker thread, chosen by the Action extra. One
 * job refreshes the active product from the server and saves it. The other uploads stored video
 * play records. Any exception is logged and swallowed, so a failed job just ends.
 */
package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDbOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台任务: app启动时同步产品设置, 上传视频播放记录
 */
public class EverStarService extends IntentService {
    public static final String TAG = "EverStarService";
    private static final String EXTRA_ACTION = "action";

    public EverStarService() {
        super(TAG);
    }

    public static void start(Context context, Action action) {
        context.startService(new Intent(context, EverStarService.class).putExtra(EXTRA_ACTION, action));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Any value other than AppStart, including a missing extra, takes the upload branch.
            if (intent.getSerializableExtra(EXTRA_ACTION) == Action.AppStart) {
                updateProduct();
            } else {
                uploadVideoPlayInfo();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * 用服务器上的设置更新当前产品, 并保存在产品管理的偏好设置中
     */
    private void updateProduct() throws Exception {
        AppProduct product = AppProductManager.getActiveProduct();
        // execute() blocks this worker thread, and the response body is merged into the product
        // before it is saved.
        product.update(ApiServiceFactory.getAppService().getProduct(product.getProductType()).execute().body());
        // The product type is the key, so each product keeps its own JSON in the AppProductManager
        // preferences file.
        getSharedPreferences(AppProductManager.TAG, MODE_PRIVATE).edit()
                .putString(product.getProductType(), product.toJson()).apply();
    }

    private void uploadVideoPlayInfo() throws Exception {
        SQLiteDatabase db = VideoDbOpenHelper.getInstance().getWritableDatabase();
        List<Map<String, Object>> playInfos = new ArrayList<>();
        long lastId = 0;
        // Rows are read in id order, so lastId ends as the highest id included in the upload.
        Cursor cursor = db.rawQuery("SELECT id, video_id, position, play_time FROM play_info ORDER BY id", null);
        while (cursor.moveToNext()) {
            Map<String, Object> playInfo = new HashMap<>();
            playInfo.put("videoId", cursor.getString(1));
            playInfo.put("position", cursor.getLong(2));
            playInfo.put("playTime", cursor.getLong(3));
            playInfos.add(playInfo);
            lastId = cursor.getLong(0);
        }
        cursor.close();
        // Nothing is sent when the table is empty, and rows are kept if the upload throws or is
        // not successful.
        if (!playInfos.isEmpty() && ApiServiceFactory.getAppService().uploadPlayInfo(playInfos).execute().isSuccessful()) {
            // Deleting only ids up to lastId keeps rows added after the query. For example, if
            // rows 1 to 5 are sent and row 6 is inserted meanwhile, row 6 stays for the next
            // upload.
            db.delete("play_info", "id <= ?", new String[]{String.valueOf(lastId)});
        }
    }

    public enum Action {
        AppStart, UploadVideoPlayInfo
    }
}
