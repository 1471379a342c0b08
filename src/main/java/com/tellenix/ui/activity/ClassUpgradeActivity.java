/*
 * Full-screen activity that hosts VideoUpgradeFragment in its container. onCreate makes the window
 * background transparent and handles the system bars by API level: below or at KitKat the content
 * fits inside them, while on Lollipop and later they become translucent. After a 400 ms delay,
 * immersive full-screen flags hide the status and navigation bars. The back image button finishes
 * the screen.
 */
package com.tellenix.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.fragment.VideoUpgradeFragment;
import com.xinghengedu.escode.R;

public class ClassUpgradeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.iv_share)
    ImageButton ivShare;
    @BindView(R.id.class_upgrade_ad)
    ImageView classUpgradeAd;
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_upgrade);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color
                .transparent));
       // On KitKat and earlier the decor view is padded to stay clear of the system bars.
       if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
	        getWindow().getDecorView().setFitsSystemWindows(true);
       }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar();
        }
        // The delayed runnable runs on the looper of the thread that created the Handler, 400 ms
        // after onCreate, and holds a reference to this activity until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

              // Hides the status and navigation bars and lays content out behind them; IMMERSIVE
              // keeps them hidden until the user swipes in from an edge.
              getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                        .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }, 400);

        // Binding happens after setContentView, which the bound views need.
        ButterKnife.bind(this);
        VideoUpgradeFragment videoUpgradeFragment = VideoUpgradeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.container, videoUpgradeFragment).commit();
    }

    @OnClick({R.id.iv_back, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window=getWindow();
            // Translucent status and navigation flags let the layout draw behind both bars, and
            // the status bar color is then set to transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }


}
