/*
 * Decides whether a product's installed data is usable by checking, in order, that its database
 * exists, its topic table has rows, its version attribute is non-empty and its chapterinfo.xml
 * holds at least one chapter element. Any exception thrown during these checks is logged and
 * counts as invalid.
 */
package com.tellenix.data;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.util.AppConfigReader;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 检查产品安装的数据是否完整: 数据库和其中的题目, 版本信息和至少一个章节
 */
public class DataValidator {
    public static final String TAG = "DataValidator";

    /**
     * @param product 为null时检查当前产品
     */
    public static boolean isDataValid(AppProduct product) {
        if (product == null) {
            product = AppProductManager.getActiveProduct();
        }
        try {
            // The && chain short-circuits, so the database is opened only after its name is found
            // in databaseList. A null product at this point throws inside the try and yields
            // false.
            return Arrays.asList(AppProductManager.application.databaseList()).contains(product.getEverstarDbName())
                    && hasTopics(product)
                    && !TextUtils.isEmpty(AppConfigReader.readVersionAttribute(AppProductManager.application,
                    product.getProductType(), "version"))
                    && AppConfigReader.parseXml(new File(product.getFolderInSd() + "Resource", "chapterinfo.xml"))
                    .getElementsByTagName("chapter").getLength() > 0;
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            return false;
        }
    }

    private static boolean hasTopics(AppProduct product) {
        // The database is opened read-only and closed in finally. A missing topic table makes
        // queryNumEntries throw, and isDataValid turns that into false.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppProductManager.application.getDatabasePath(
                product.getEverstarDbName()).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "topic") > 0;
        } finally {
            db.close();
        }
    }
}
