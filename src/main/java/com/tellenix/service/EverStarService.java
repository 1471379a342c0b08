package com.tellenix.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tellenix.util.LogUtil;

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
        Action action = (Action) intent.getSerializableExtra(EXTRA_ACTION);
        LogUtil.info(TAG, "action " + action);
    }

    public enum Action {
        AppStart, UploadVideoPlayInfo
    }
}
