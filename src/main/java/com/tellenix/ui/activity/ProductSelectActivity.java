/*
 * Lists the products the user can switch to: the locally built default product comes first,
 * followed by products fetched from the server on a background thread. products and the adapter
 * rows are parallel lists filled only through add, so a tapped row position indexes the matching
 * product. Choosing one asks AppProductManager to switch. On success Main2Activity starts with the
 * Uri this screen was opened with, and this screen closes.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.task.ProductSwitchTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.BackgroundExecutor;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要使用的产品, 默认产品在前, 其后是服务器上的产品
 */
public class ProductSelectActivity extends BaseActivity {
    /**
     * Same order as the adapter's rows; it is appended to only on the main thread.
     */
    private final List<AppProduct> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * The uri is carried unchanged as intent data and handed to Main2Activity after a successful
     * switch.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, ProductSelectActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        ListView listView = (ListView) findViewById(R.id.lv_products);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTo(products.get(position));
            }
        });
        add(AppProductManager.getInstance().createDefaultProduct(this));
        loadProducts();
    }

    private void add(AppProduct product) {
        products.add(product);
        // The active product's row gets a current-product marker appended to its label.
        boolean current = product.equals(AppProductManager.getActiveProduct());
        adapter.add(product.getProductCnName() + (current ? " (当前)" : ""));
    }

    private void loadProducts() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppProduct> loaded = new ArrayList<>();
                try {
                    // This blocking network call is allowed here because it runs on the executor's
                    // thread. Any exception is logged and leaves loaded empty, and so does a null
                    // body; only the default product then stays listed.
                    List<AppProduct> remote = ApiServiceFactory.getAppService().getProducts().execute().body();
                    if (remote != null) {
                        for (AppProduct p : remote) {
                            // server products lack the local folder, so rebuild them here
                            AppProduct product = new AppProduct(ProductSelectActivity.this, p.getProductType(), p.getProductCnName());
                            try {
                                // A product whose update throws IllegalStateException is logged
                                // and left out; the remaining products are still added.
                                product.update(p);
                            } catch (IllegalStateException e) {
                                LogUtil.error(TAG, e);
                                continue;
                            }
                            loaded.add(product);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the request ran; rows are not added
                        // to a finishing screen.
                        if (isFinishing()) {
                            return;
                        }
                        for (AppProduct product : loaded) {
                            add(product);
                        }
                    }
                });
            }
        });
    }

    private void switchTo(AppProduct product) {
        AppProductManager.getInstance().switchProduct(this, product, new ProductSwitchTask.SwitchCallback() {
            @Override
            public void onSwitchSuccess(AppProduct product) {
                Main2Activity.start(ProductSelectActivity.this, getIntent().getData());
                finish();
            }

            @Override
            public void onSwitchFailed(AppProduct product, String message) {
                // On failure the screen stays open with the message shown, so another product can
                // be picked.
                ToastUtil.show(message, Toast.LENGTH_SHORT);
            }
        });
    }
}
