/*
 * Counts remainTime down in 1000 ms steps, shows it as HH:mm:ss and tells the listener on each
 * tick and once at zero. setRemainTime sets the starting value. start schedules the self-reposting
 * tick runnable on the view's handler, and stop or release remove it.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellenix.util.DateUtil;

/**
 * 倒计时, 每秒减一秒, 到0时通知
 */
public class Anticlockwise extends TextView {
    private long remainTime;
    private OnTimeAntiRunningListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setRemainTime(remainTime - 1000);
            if (listener != null) {
                listener.onTick(remainTime);
            }
            // The tick reposts only while time remains. Starting from 2500 ms, ticks give 1500,
            // then 500, then 0 (clamped from -500), and onTimeUp fires once.
            if (remainTime > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimeUp();
            }
        }
    };

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = Math.max(0, remainTime);
        setText(DateUtil.formatDuration(this.remainTime));
    }

    public void setOnTimeAntiRunningListener(OnTimeAntiRunningListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Stopping first means a second call to start cannot leave two ticks pending and double
        // the rate.
        stop();
        postDelayed(tick, 1000);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void release() {
        stop();
        listener = null;
    }

    public interface OnTimeAntiRunningListener {
        void onTimeUp();

        void onTick(long remainTime);
    }
}
