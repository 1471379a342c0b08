/*
 * Tracks which product the app runs as, saving the current product type and each product's JSON in
 * a private SharedPreferences file named after TAG. The singleton is built from the static
 * application field, which setApplication must set before the first getInstance. On creation it
 * loads the stored product or falls back to the built-in default. setCurrentProduct saves the
 * product, resets product-specific databases and notifies listeners through the application
 * handler, while switchProduct only starts a ProductSwitchTask when the product type differs.
 * Static helpers check whether a product's database and resource files exist and whether a bundled
 * resource zip is large enough.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.db.DatabaseCleaner;
import com.tellenix.task.ProductSwitchTask;
import com.tellenix.util.AppConfigReader;
import com.tellenix.util.LogUtil;
import com.tellenix.video.db.VideoDbOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppProductManager {
    public static final String TAG = "AppProductManager";
    /**
     * Must be set through setApplication before getInstance, isProductInstalled,
     * hasResourcePackage or getProductName runs, because each of them dereferences it.
     */
    public static Application application = null;
    public static final String GAOJI_JIANYAN = "GAOJIJIANYAN";
    public static final String ES_COLLECTION = "ESCOLLECTION";
    private static final String KEY_CURRENT_APP_PRODUCT = "currentAppProduct";
    private static volatile AppProductManager INSTANCE;
    private List<ProductChangeListener> productListeners = new ArrayList<>();
    private AppProduct currentProduct;

    private AppProductManager(Context context) {
        // A missing key falls back to GAOJI_JIANYAN, so a first launch with empty preferences uses
        // the default product.
        String appProductType = getPreferences().getString(KEY_CURRENT_APP_PRODUCT, GAOJI_JIANYAN);

        if (TextUtils.equals(appProductType, GAOJI_JIANYAN)) {
            /** Gaoji products */
            currentProduct = createDefaultProduct(context);
        } else {

            // Yields null when no JSON is stored under this type or it fails to parse; then the
            // default product is used.
            currentProduct = loadProduct(appProductType);
            if (currentProduct == null) {
                currentProduct = createDefaultProduct(context);
            }
        }
    }

    public static AppProductManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppProductManager.class) {
                if (INSTANCE == null) INSTANCE = new AppProductManager(application);
            }

        }

        return INSTANCE;
    }

    @Deprecated
    public static AppProductManager getInstanceFor(Context context) {
        return getInstance();
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static AppProduct getActiveProduct() {
        return getInstance().getCurrentProduct();
    }

    /**
     * Uses the application to check whether the product resources are present
     *
     * @param productType
     * @return is ready to use
     */
    public static boolean isProductInstalled(String productType) {
        if (TextUtils.equals(productType, GAOJI_JIANYAN)) {
            //GJ product always enabled!!
            return true;
        }

        final String baseFolderInSd;
        // Uses a folder on external storage when it is mounted, and the app's internal files
        // directory otherwise. Both paths end in a separator, so appending "Resource" yields a
        // subfolder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseFolderInSd = Environment.getExternalStorageDirectory()
                    + File.separator + "EverStar" + File.separator
                    + productType + File.separator;

        } else {
            baseFolderInSd = application.getFilesDir().getPath() + File.separator + productType + File.separator;
        }

        // Three checks: a database named productType + "_EVERSTAR_DB" in the app's database list,
        // and two XML files under Resource. Example: the database and chapterinfo.xml exist but
        // everstarversion.xml does not, so the array contains false and the method returns false.
        Boolean[] everstarFiles = new Boolean[]{
                Arrays.asList(application.databaseList()).contains(productType + "_EVERSTAR_DB"),

                new File(baseFolderInSd + "Resource", "chapterinfo.xml").exists(),

                new File(baseFolderInSd + "Resource", "everstarversion.xml").exists()
        };

        return !Arrays.asList(everstarFiles).contains(false);
    }

    private static void logProduct(AppProduct product) {
        Log.i(TAG, product.toJson());
    }

    public static boolean isEsCollection() {
        //noinspection ConstantConditions
        return TextUtils.equals(ES_COLLECTION, GAOJI_JIANYAN);
    }

    public static boolean hasResourcePackage() {
        boolean hasPackage = false;
        InputStream inputStream = null;
        // hasPackage starts as false, so an asset that cannot be opened or read reports no
        // package.
        try {
            inputStream = application.getAssets().open("Resource.zip");
            // The threshold is 0.5 × 1024² = 524,288 bytes, and a size exactly equal to it counts.
            // The value comes from available() on the asset stream.
            hasPackage = inputStream.available() >= 0.5 * Math.pow(1024, 2);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hasPackage;
    }

    public static boolean isTestMode() {
        // Boolean.parseBoolean("false") yields false, which requiresLogin reads as its first
        // condition.
        return Boolean.parseBoolean("false");
    }

    public static String getProductName() {
        return AppConfigReader.read(application, GAOJI_JIANYAN);
    }

    private SharedPreferences getPreferences() {
        return application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private void resetAppData() {
        VideoDbOpenHelper.resetDbName();
        DatabaseCleaner.reset();
    }

    private void notifyProductChanged() {
        // The runnable reads currentProduct when it runs, not when it is posted. If
        // setCurrentProduct runs twice before the handler gets to it, both posts deliver the later
        // product.
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productListeners.size(); i++) {
                    productListeners.get(i).onProductChanged(currentProduct);
                }
            }
        });
    }

    /**
     * Returns null when no JSON is stored under productType, when it is empty, or when parsing
     * throws. Parse errors are logged rather than rethrown.
     */
    public AppProduct loadProduct(String productType) {

        String appProductJson = getPreferences().getString(productType, null);

        AppProduct appProduct = null;

        try {
            if (!TextUtils.isEmpty(appProductJson)) {
                appProduct = AppProduct.objectFromData(appProductJson);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }

        return appProduct;
    }

    public void switchProduct(Context context, AppProduct theProduct, @NonNull ProductSwitchTask.SwitchCallback switchCallback) {
        AppProduct oldProduct = getCurrentProduct();
        // Only the product types are compared. A switch to another type is handed to
        // ProductSwitchTask, and this method does not change currentProduct itself.
        if (TextUtils.equals(oldProduct.getProductType(), theProduct.getProductType())) {
            //the same product
            LogUtil.info(TAG, "appProduct.equals(getCurrentAppProduct())");
        } else {

            new ProductSwitchTask(context, theProduct, switchCallback).startWork();
        }

    }

    public void addProductListener(ProductChangeListener productListener) {
        productListeners.add(productListener);
    }

    public boolean isGaojiProduct(AppProduct appProduct) {
        return TextUtils.equals(GAOJI_JIANYAN, appProduct.getProductType());
    }

    public AppProduct createDefaultProduct(Context context) {
        AppProduct appProduct = new AppProduct(context, GAOJI_JIANYAN, "\u533b\u5b66\u68c0\u9a8c");


        // Fixed server port and module flags, parsed from string literals.
        appProduct.setProductServerPort(Integer.valueOf("10078"))
                .setGuestUserName("guestGJJianYan")
                .setGuestPassword("GUEST_PASSWORD_PLACEHOLDER")
                .setVideoModuleEnable(Boolean.parseBoolean("false"))
                .setNewsModuleEnable(Boolean.parseBoolean("true"))
                .setTeachcastEnable(Boolean.parseBoolean("false"))
                .setCircleModuelEnable(Boolean.parseBoolean("true"));

        logProduct(appProduct);
        return appProduct;

    }

    public void removeProductListener(ProductChangeListener productListener) {
        productListeners.remove(productListener);
    }

    public boolean isProductReady(AppProduct appProduct) {
        if (isGaojiProduct(appProduct)) {
            //GJ product always enabled!!
            return true;
        }

        // Same three checks as isProductInstalled, but the folder and database name come from the
        // product object rather than from its type.
        final String baseFolderInSd = appProduct.getFolderInSd();

        Boolean[] everstarFiles = new Boolean[]{
                Arrays.asList(application.databaseList()).contains(appProduct.getEverstarDbName()),

                new File(baseFolderInSd + "Resource", "chapterinfo.xml").exists(),

                new File(baseFolderInSd + "Resource", "everstarversion.xml").exists()
        };

        return !Arrays.asList(everstarFiles).contains(false);
    }

    public void setCurrentProduct(AppProduct appProduct) {
        // Null or an equal product is ignored, which skips the preference write, the data reset
        // and the listener notification.
        if (appProduct == null || appProduct.equals(currentProduct)) {
            return;
        }

        this.currentProduct = appProduct;
        // Saves the type as the current one and the product JSON under its own type, the key
        // loadProduct reads on the next construction. apply writes to disk asynchronously.
        getPreferences().edit().putString(KEY_CURRENT_APP_PRODUCT, appProduct.getProductType())
                .putString(appProduct.getProductType(), appProduct.toJson())
                .apply();
        // The reset runs after currentProduct changes and before listeners are told, so listeners
        // that react to the change see the reset already done.
        resetAppData();
        notifyProductChanged();
    }

    public boolean isEsCollectionBuild() {
        return TextUtils.equals(GAOJI_JIANYAN, ES_COLLECTION);
    }

    public boolean isGaojiCurrent() {
        return TextUtils.equals(GAOJI_JIANYAN, currentProduct.getProductType());
    }

    public boolean requiresLogin() {
        // All three conditions must hold. Since isTestMode returns false, this returns false.
        return isTestMode() && !hasResourcePackage() &&
                TextUtils.equals(GAOJI_JIANYAN, currentProduct.getProductType());
    }

    public AppProduct getCurrentProduct() {
        return currentProduct;
    }

    public void notifyProductReset() {
        // Posted to the application handler; each listener's onReset runs on that handler's
        // thread, in registration order.
        EverStarApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < productListeners.size(); i++) {
                    productListeners.get(i).onReset();
                }
            }
        });
    }



    @Deprecated
    public interface LoginCallback {
        public enum LoginResult {
            DONT_NEED_LOGIN, LOGIN_SUCCESS, LOGIN_ERROR
        }

        public void onCheckStart();

        public void onLoginResult(LoginResult loginResult);
    }

    public interface ProductChangeListener {
        public void onReset();
        public void onProductChanged(AppProduct product);
    }

}
