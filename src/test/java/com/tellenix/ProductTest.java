/*
 * Checks how AppProduct derives its database names, folder and equality from its type, when
 * AppProductManager counts a product as installed and ready, and how the manager stores, announces
 * and reloads the current product. All tests share the Robolectric application context and the
 * manager singleton. The last test clears the singleton's INSTANCE field by reflection so that the
 * next lookup rebuilds the manager from saved preferences.
 */
package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ProductTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namesAndEqualityFollowTheType() {
        // Naming rule: type "" gives the bare database names and type "X" prefixes them with "X_".
        // The third argument plays no part in equality, since "X" with another name still compares
        // equal.
        AppProduct noType = new AppProduct(context, "", "默认");
        AppProduct other = new AppProduct(context, "X", "其他");
        assertEquals("EVERSTAR_DB", noType.getEverstarDbName());
        assertEquals("VideoDB", noType.getVideoDbName());
        assertEquals("X_EVERSTAR_DB", other.getEverstarDbName());
        assertEquals("X_VideoDB", other.getVideoDbName());
        assertEquals(other, new AppProduct(context, "X", "别名"));
        assertNotEquals(other, noType);
        // A plain String holding the same type is still unequal, so equals looks at the class and
        // not only at the type text.
        assertNotEquals(other, "X");
        assertEquals(context.getFilesDir().getPath() + "/X/", other.getFolderInSd());
    }

    @Test
    public void productIsInstalledAndReadyOnlyWithDatabaseAndBothFiles() throws Exception {
        AppProductManager manager = AppProductManager.getInstance();
        AppProduct product = new AppProduct(context, "X", "其他");
        assertTrue(AppProductManager.isProductInstalled(AppProductManager.GAOJI_JIANYAN));
        assertTrue(manager.isProductReady(manager.getCurrentProduct()));
        assertFalse(AppProductManager.isProductInstalled("X"));
        File resource = new File(product.getFolderInSd() + "Resource");
        resource.mkdirs();
        new File(resource, "chapterinfo.xml").createNewFile();
        new File(resource, "everstarversion.xml").createNewFile();
        // The two resource files are not enough on their own. Readiness also needs the
        // X_EVERSTAR_DB database, and creating it next is what turns both the installed and the
        // ready check true.
        assertFalse(manager.isProductReady(product));
        context.openOrCreateDatabase("X_EVERSTAR_DB", Context.MODE_PRIVATE, null).close();
        assertTrue(AppProductManager.isProductInstalled("X"));
        assertTrue(manager.isProductReady(product));
    }

    @Test
    public void setCurrentProductStoresAndNotifiesOnlyRealChanges() throws Exception {
        AppProductManager manager = AppProductManager.getInstance();
        final List<AppProduct> changes = new ArrayList<>();
        manager.addProductListener(new AppProductManager.ProductChangeListener() {
            @Override
            public void onReset() {
            }

            @Override
            public void onProductChanged(AppProduct product) {
                changes.add(product);
            }
        });
        AppProduct current = manager.getCurrentProduct();
        // Passing null and passing a product of the current type must both be ignored, so that
        // only the X product below reaches the listener.
        manager.setCurrentProduct(null);
        manager.setCurrentProduct(new AppProduct(context, AppProductManager.GAOJI_JIANYAN, "同类型"));
        AppProduct other = new AppProduct(context, "X", "其他").setTeachcastEnable(true);
        manager.setCurrentProduct(other);
        assertSame(other, manager.getCurrentProduct());
        // The assertions wait until the main looper is idled, so notifications arrive through it.
        // A single entry proves that the two earlier calls sent nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
        assertSame(other, changes.get(0));
        assertNotEquals(current, other);
        Field instance = AppProductManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // With INSTANCE cleared, getActiveProduct builds a fresh manager, which must read X and
        // its teachcast flag back from storage.
        instance.set(null, null);
        AppProduct loaded = AppProductManager.getActiveProduct();
        assertEquals(other, loaded);
        assertTrue(loaded.isTeachcastEnable());
        // An unparsable value "{" under key X in the manager's preferences makes the reload fall
        // back to the GAOJI_JIANYAN product instead of failing.
        context.getSharedPreferences(AppProductManager.TAG, Context.MODE_PRIVATE).edit().putString("X", "{").commit();
        instance.set(null, null);
        assertTrue(AppProductManager.getInstance().isGaojiCurrent());
    }
}
