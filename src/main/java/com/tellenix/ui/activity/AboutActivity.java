/*
 * About screen that shows the app version and offers two contact actions. After binding, initViews
 * wires the toolbar back arrow and shows the version name. One row copies an account string
 * resource to the clipboard and shows a dialog that can launch an external app by explicit
 * component, reporting failures with a log entry and a toast. The other row opens
 * ChatWithServiceDialog through the support fragment manager.
 */
package com.tellenix.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.dialog.ChatWithServiceDialog;
import com.tellenix.util.LogUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.VersionUtil;
import com.xinghengedu.escode.R;

public class AboutActivity extends BaseActivity {

    /**
     * Used as the log tag when launching the external app fails.
     */
    public final static String TAG = "AboutActivity";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindView(R.id.tv_about_introduction)
    TextView mTvAboutIntroduction;


    private void initViews() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen through mActivity, which comes from the base class.
                mActivity.finish();
            }
        });


        // Fills in the version text once, when the screen is created.
        mTvVersion.setText(VersionUtil.getVersionName());


        // These rows are found with findViewById instead of bound fields, so a missing id surfaces
        // only as a null view at this call.
        findViewById(R.id.rl_official_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The plain-text clip has a null label and replaces the current clipboard
                // contents; it is set before the dialog, so the text is copied even if the user
                // cancels.
                cmb.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.wechat_account)));
                new AlertDialog.Builder(mActivity)
                        .setMessage("官方微信号,已复制到剪切板,请打开微信查找公众号")
                        .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // An explicit ComponentName targets one package's launcher
                                    // activity, and ACTION_MAIN with CATEGORY_LAUNCHER makes the
                                    // start look like a home-screen launch. If that package or
                                    // activity is absent, startActivity throws, and the catch
                                    // below turns that into a log entry and a toast.
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // Starts the external app in its own task rather than on top
                                    // of this one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    LogUtil.error(AboutActivity.TAG, e);
                                    ToastUtil.show("打开微信失败", true);
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Does nothing; the dialog dismisses itself when either button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });
        findViewById(R.id.rl_server_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatWithServiceDialog.newInstance(true, true, true).show(AboutActivity.this.getSupportFragmentManager
                        ());
            }
        });

    }

    /**
     * Convenience entry point that starts this screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // initViews must run after bind because it uses the bound toolbar and version fields.
        initViews();

    }

}
