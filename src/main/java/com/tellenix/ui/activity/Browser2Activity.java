/*
 * Hosts one browser-style fragment chosen by the source code of a Browser2DoorBell passed in the
 * intent extra "DATA1". onCreate reads the extra first, then initFragment sets up the toolbar,
 * picks the fragment and adds it under FRAGMENT_TAG. Both the toolbar arrow and the system back
 * key go through onBackPressed. There the tagged fragment gets the first chance to handle the
 * press before the activity closes.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.bean.doorbell.Browser2DoorBell;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.BaseBrowserFragment;
import com.tellenix.ui.fragment.BrowserFragmentFactory;
import com.tellenix.ui.fragment.DoorBellFragmentFactory;
import com.tellenix.ui.fragment.WebFragmentFactory;
import com.tellenix.util.StatusBarUtil;
import com.xinghengedu.escode.R;

public class Browser2Activity extends BaseActivity {
    public static final String TAG = "Browser2Activity";

    /**
     * The same tag is used to add the fragment and to find it again in onBackPressed.
     */
    public static final String FRAGMENT_TAG = "fragment";
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    private Browser2DoorBell doorBell;


    /**
     * Must run before initFragment, which reads the doorbell; the cast assumes the extra was
     * stored by one of the start methods below under the same key.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            doorBell = (Browser2DoorBell) intent.getSerializableExtra("DATA1");
        }
    }


    public static void start(Context context,Browser2DoorBell doorBell){
        Intent intent = new Intent(context,Browser2Activity.class);
        intent.putExtra("DATA1" ,doorBell);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity because of the cast; that activity's onActivityResult
     * receives requestCode when this screen finishes.
     */
    public static void startForResult(Context context,Browser2DoorBell doorBell,int requestCode){
        Intent intent = new Intent(context,Browser2Activity.class);
        intent.putExtra("DATA1" ,doorBell);
         ((Activity)context).startActivityForResult(intent,requestCode);
    }

    private void initFragment() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.fanhui);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed lets the fragment handle it first, just
                // like the system back key.
                onBackPressed();
            }
        });
        BaseBrowserFragment fragment = null;
        // Source 0 shows the toolbar with the doorbell title, or a fixed default when the title is
        // null or empty, and loads a web page. Source 1 hides the toolbar and paints the status
        // bar black. Source 2 opens page nodes at the doorbell's index. Source 3 hides the toolbar
        // and shows a doorbell fragment.
        switch (doorBell.getSource()) {
            case 0:
                mToolbar.setTitle(TextUtils.isEmpty(doorBell.getTitle()) ? "详情" : doorBell.getTitle());
                fragment = WebFragmentFactory.createForUrl(doorBell.getUrl(), doorBell.isShowBottom());
                break;
            case 1:
                mToolbar.setVisibility(View.GONE);
                fragment = BrowserFragmentFactory.create(doorBell.getUrl(), true, doorBell);
                StatusBarUtil.setColor(Browser2Activity.this, Color.BLACK);
                break;
            case 2:
                fragment = WebFragmentFactory.createForPageNodes(doorBell.getPageNodes(), doorBell.getIndex(), true);
                break;
            case 3:
                mToolbar.setVisibility(View.GONE);
                fragment = DoorBellFragmentFactory.create(doorBell, true);
                break;
        }
        // The fragment is added rather than replaced, and it is added under FRAGMENT_TAG so
        // onBackPressed can find it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, FRAGMENT_TAG).commit();
    }


    @Override
    public void onBackPressed() {
        // When no fragment is found under the tag, the default back behavior runs.
        BaseBrowserFragment fragment = (BaseBrowserFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        // the fragment consumes the back press when it can go back itself
        if (fragment == null || !fragment.handleBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser2);
        ButterKnife.bind(this);
        readIntent();
        initFragment();
    }


}
