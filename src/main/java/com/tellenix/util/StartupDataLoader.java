/*
 * Installs a product's question data from a map of file name to text. install writes
 * chapterinfo.xml and everstarversion.xml into the product's Resource folder and rebuilds the
 * topic table of the product database from topics.json. load feeds it the default product's files
 * from the app assets once, guarded by a preference flag. downloadPackage feeds it entries
 * unzipped from the server's data package. Both paths share read, which turns a stream into UTF-8
 * text.
 */
package com.tellenix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tellenix.db.DatabaseCleaner;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.net.api.ApiServiceFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 第一次启动时安装默认产品的数据. 产品数据包为 chapterinfo.xml, everstarversion.xml 和 topics.json
 */
public class StartupDataLoader {
    public static final String TAG = "StartupDataLoader";
    /**
     * Set only after a full install succeeds, so a failed first attempt is tried again on the next
     * load.
     */
    public static final String KEY_DEFAULT_DATA_INSTALLED = "DefaultDataInstalled";
    public static final String CHAPTER_INFO = "chapterinfo.xml";
    public static final String VERSION = "everstarversion.xml";
    public static final String TOPICS = "topics.json";
    private final Context context;

    private StartupDataLoader(Context context) {
        this.context = context;
    }

    public static StartupDataLoader with(Context context) {
        return new StartupDataLoader(context);
    }

    public void load() {
        if (PreferenceUtil.getBoolean(KEY_DEFAULT_DATA_INSTALLED, false)) {
            return;
        }
        try {
            AppProduct product = AppProductManager.getInstance().createDefaultProduct(context);
            Map<String, String> files = new HashMap<>();
            for (String name : new String[]{CHAPTER_INFO, VERSION, TOPICS}) {
                // Assets are looked up as <productType>/<name>; a missing file throws and skips
                // the install.
                files.put(name, readFully(context.getAssets().open(product.getProductType() + "/" + name)));
            }
            install(context, product, files);
            PreferenceUtil.putBoolean(KEY_DEFAULT_DATA_INSTALLED, true);
        } catch (Exception e) {
            // Errors are only logged; load never throws to its caller.
            LogUtil.error(TAG, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the end of the stream and decodes the whole content as UTF-8 only at the
        // end, so multi-byte characters split across buffers stay intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String readFully(InputStream in) throws IOException {
        String text = read(in);
        // read leaves the stream open because downloadPackage reuses one stream for every zip
        // entry; readFully closes the single asset stream itself.
        in.close();
        return text;
    }

    /**
     * 从服务器下载产品的zip数据包并安装
     */
    public static void downloadPackage(Context context, AppProduct product) throws Exception {
        Map<String, String> files = new HashMap<>();
        // The response body is streamed through ZipInputStream, and reading stops at the end of
        // each entry, so each entry's bytes map to its own name.
        ZipInputStream in = new ZipInputStream(ApiServiceFactory.getAppService().getDataPackage(product.getProductType())
                .execute().body().byteStream());
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            // Entry names are used as map keys unchanged, so the zip must hold the three files at
            // its root under the exact names install looks up.
            files.put(entry.getName(), read(in));
        }
        in.close();
        install(context, product, files);
    }

    /**
     * 题目写入产品数据库的topic表, 两个xml写入产品目录的Resource下
     */
    public static void install(Context context, AppProduct product, Map<String, String> files) throws Exception {
        // Topics are parsed before anything is written, so malformed JSON leaves the old files and
        // database untouched.
        JSONArray topics = new JSONArray(files.get(TOPICS));
        File resource = new File(product.getFolderInSd() + "Resource");
        // mkdirs also creates missing parent folders such as the product folder itself.
        resource.mkdirs();
        // A name missing from files makes get return null and throws here, possibly after the
        // first file has already been written.
        for (String name : new String[]{CHAPTER_INFO, VERSION}) {
            FileOutputStream out = new FileOutputStream(new File(resource, name));
            out.write(files.get(name).getBytes("UTF-8"));
            out.close();
        }
        DatabaseCleaner.reset();
        SQLiteDatabase db = context.openOrCreateDatabase(product.getEverstarDbName(), Context.MODE_PRIVATE, null);
        // The drop, the create and all inserts run in one transaction, so a topic with a missing
        // required field rolls everything back to the previous table.
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS topic");
            db.execSQL("CREATE TABLE topic (id INTEGER PRIMARY KEY, chapter_id TEXT, question TEXT, options TEXT,"
                    + " answer TEXT, analysis TEXT)");
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", topic.getInt("id"));
                values.put("chapter_id", topic.getString("chapterId"));
                values.put("question", topic.getString("question"));
                JSONArray options = topic.getJSONArray("options");
                StringBuilder optionText = new StringBuilder();
                for (int j = 0; j < options.length(); j++) {
                    // Options are joined with newlines and no trailing newline: ["A","B","C"] is
                    // stored as A, B and C on three lines.
                    optionText.append(j == 0 ? "" : "\n").append(options.getString(j));
                }
                values.put("options", optionText.toString());
                values.put("answer", topic.getString("answer"));
                // Only analysis may be absent (optString); the other fields are required, and
                // getInt or getString throws when they are missing.
                values.put("analysis", topic.optString("analysis"));
                // insert reports failure through its return value instead of throwing, so a
                // duplicate id is skipped without aborting the transaction.
                db.insert("topic", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // The transaction is ended and the database closed on both success and failure.
            db.endTransaction();
            db.close();
        }
    }
}
