/*
 * Deletion runs depth-first on BackgroundExecutor, and the cache directory itself is kept.
 */
package com.tellenix.task;

import android.content.Context;

import com.tellenix.util.BackgroundExecutor;

import java.io.File;

/** Empties the app cache dir in the background. */
public class CacheCleaner {
    public static void clean(Context context) {
        final File dir = context.getCacheDir();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deleteChildren(dir);
            }
        });
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a non-directory or unreadable path, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are removed first because File.delete fails on a non-empty directory, and
            // failed deletes are ignored.
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
