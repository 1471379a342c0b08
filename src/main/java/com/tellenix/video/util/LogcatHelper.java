/*
 * Copies the device log into a file in the app's private storage from a background thread, at most
 * once per process and only when TestAppConfig.DEBUG is set. getInstance builds the one shared
 * helper from the first Context it gets. start then launches a logcat process and appends its
 * output to files/log/logcat.txt until that stream ends.
 */
package com.tellenix.video.util;

import android.content.Context;

import com.tellenix.testapp.TestAppConfig;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Debug builds only: copies logcat output to files/log/logcat.txt. */
public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    private static LogcatHelper instance;
    private final File logFile;
    private boolean started;

    private LogcatHelper(Context context) {
        logFile = new File(new File(context.getFilesDir(), "log"), "logcat.txt");
    }

    /**
     * The first caller's Context fixes the file location; Contexts passed later are ignored.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    /**
     * Synchronized together with the started flag, so two calls cannot start two readers. A call
     * while DEBUG is false returns without setting started.
     */
    public synchronized void start() {
        if (!TestAppConfig.DEBUG || started) {
            return;
        }
        started = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    logFile.getParentFile().mkdirs();
                    // -v time puts a timestamp on each line; read returns -1 only once the process
                    // closes its output.
                    InputStream in = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"}).getInputStream();
                    // Opened in append mode, so text from earlier runs stays in the file.
                    OutputStream out = new FileOutputStream(logFile, true);
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, e);
                }
            }
        }, "logcat");
        // As a daemon the reader thread does not keep the process alive.
        t.setDaemon(true);
        t.start();
    }
}
