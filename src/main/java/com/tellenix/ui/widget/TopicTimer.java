/*
 * Counts elapsed exam time upward in 1000 ms steps, shows it as HH:mm:ss and reports each new
 * value to the listener. The tick runnable reposts itself through the view's handler until
 * setRunning(false) removes it. running records whether a tick is scheduled, so start and stop can
 * be called repeatedly.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tellenix.util.DateUtil;

/**
 * 考试计时, 每秒加一秒
 */
public class TopicTimer extends TextView {
    private long recordingTime;
    private boolean running;
    private TimerRunningListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setRecordingTime(recordingTime + 1000);
            if (listener != null) {
                listener.onTimeChanged(recordingTime);
            }
            postDelayed(this, 1000);
        }
    };

    public TopicTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordingTime(long recordingTime) {
        this.recordingTime = recordingTime;
        setText(DateUtil.formatDuration(recordingTime));
    }

    public void setTimerRunningListener(TimerRunningListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        // A tick is posted only on a change from not running to running, so calling start twice
        // does not create a second tick chain; stopping always removes the callback.
        if (running && !this.running) {
            postDelayed(tick, 1000);
        } else if (!running) {
            removeCallbacks(tick);
        }
        this.running = running;
    }

    public void start() {
        setRunning(true);
    }

    public void stop() {
        setRunning(false);
    }

    public void reset() {
        stop();
        // Stopping before zeroing means a pending tick cannot add 1000 to the fresh zero.
        setRecordingTime(0);
    }

    public interface TimerRunningListener {
        void onTimeChanged(long elapsedTime);
    }
}
