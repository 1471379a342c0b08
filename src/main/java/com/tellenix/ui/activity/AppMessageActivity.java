/*
 * Lists app messages held by the AppMessageManager singleton, using a status view to switch
 * between loading, empty, error-reload and content states. onCreate binds views, adds a divider
 * and registers two listeners on the manager, then asks it to refresh. When a query starts, the
 * screen shows loading. When it finishes, the manager's messages are copied into a local list and
 * shown through a new adapter, or the empty view appears. When a message is read, only its row is
 * redrawn. Both listeners are removed in onDestroy.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pokercc.views.ChangingFaces2;
import com.pokercc.views.ViewStatus;
import com.pokercc.views.interfaces.OnErrorReloadListener;
import com.tellenix.global.AppMessage;
import com.tellenix.global.AppMessageManager;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.adapter.AppMessageAdapter;
import com.tellenix.ui.view.ListDividerDecoration;
import com.xinghengedu.escode.R;

import java.util.ArrayList;
import java.util.List;

public class AppMessageActivity extends BaseActivity {
    /**
     * Final and refilled in place by showMessages, so read events are looked up against the
     * snapshot from the latest finished query.
     */
    final List<AppMessage> messages = new ArrayList<>();
    @BindView(R.id.toolbar_setting)
    Toolbar mToolbarSetting;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.changeFaces)
    ChangingFaces2 mChangeFaces;
    AppMessageManager.MessageReadListener messageListener = new AppMessageManager
            .MessageReadListener() {
        @Override
        public void onMessageRead(AppMessage message) {
            // Returns early when the bound list view is null, so a late callback does nothing.
            if (mRecyclerview == null) {
                return;
            }
            // indexOf relies on AppMessage equality and gives -1 when the message is absent. For
            // example, with 10 rows, a read message at index 3 causes notifyItemChanged(3), which
            // redraws that single row.
            int index = messages.indexOf(message);
            RecyclerView.Adapter adapter = mRecyclerview.getAdapter();
            if (index >= 0 && index < adapter.getItemCount()) {
                adapter.notifyItemChanged(index);
            }
        }
    };
    AppMessageManager.QueryStateListener statusListener = new AppMessageManager
            .QueryStateListener() {
        @Override
        public void onQueryStarted() {
            // Null check keeps a callback that arrives without a bound status view from failing.
            if (mChangeFaces != null) {
                mChangeFaces.showLoadingView();
            }
        }

        @Override
        public void onQueryFinished() {
            showMessages();
        }
    };


    private void initView() {
        mToolbarSetting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMessageActivity.this.finish();
            }
        });
        mChangeFaces.setOnErrorReloadListener(new OnErrorReloadListener() {
            @Override
            public void onReload(ViewStatus error) {
                // Shows loading at once, then triggers a refresh whose finish callback rebuilds
                // the list.
                AppMessageActivity.this.mChangeFaces.showLoadingView();
                loadMessages();
            }
        });
        // The singleton holds these listeners, and through them this activity, until onDestroy
        // removes them.
        AppMessageManager.getInstance().addQueryStateListener(statusListener);
        AppMessageManager.getInstance().addMessageReadListener(messageListener);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppMessageActivity.class));
    }


    private void loadMessages() {
        AppMessageManager.getInstance().refresh();
    }

    private void showMessages() {
        // Clear followed by addAll replaces the contents with the manager's current messages
        // instead of appending to them.
        messages.clear();
        messages.addAll(AppMessageManager.getInstance().getMessages());
        if (messages.isEmpty()) {
            mChangeFaces.showEmptyView();
        } else {
            // Each finished query installs a new layout manager and adapter, so the list is
            // rebuilt rather than updated.
            mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
            AppMessageAdapter appMessageAdapter = new AppMessageAdapter(messages);
            mRecyclerview.setAdapter(appMessageAdapter);
            mChangeFaces.showContentView();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message);
        ButterKnife.bind(this);
        // The divider is added once here rather than in showMessages, so repeated refreshes do not
        // stack extra dividers.
        mRecyclerview.addItemDecoration(new ListDividerDecoration(this, 0, 1, getResources().getColor(R.color
                .gray_line_color)));
        initView();
        // The refresh is requested after initView has registered the listeners, so the query start
        // and finish callbacks reach this screen.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppMessageManager.getInstance().removeQueryStateListener(statusListener);
        AppMessageManager.getInstance().removeMessageReadListener(messageListener);

    }


}
