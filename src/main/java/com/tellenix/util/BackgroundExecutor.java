/*
 * Runs tasks on one shared cached pool that reuses idle threads. Every thread is named background
 * and is a daemon, so it does not keep the JVM alive.
 */
package com.tellenix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "background");
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }
}
