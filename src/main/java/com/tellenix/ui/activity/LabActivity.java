/*
 * Screen of experimental switches: the HTTP DNS switch is stored as a boolean in the private "lab"
 * preferences file, and other code reads it through getEnableHttpDns. The screen writes the value
 * and the static getter reads it, so both must use the same file name and key.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.tellenix.ui.activity.base.BaseActivity;
import com.xinghengedu.escode.R;

/**
 * 实验功能开关
 */
public class LabActivity extends BaseActivity {
    private static final String KEY_HTTP_DNS = "enable_http_dns";

    public static void start(Context context) {
        context.startActivity(new Intent(context, LabActivity.class));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lab", MODE_PRIVATE);
    }

    public static boolean getEnableHttpDns(Context context) {
        // Off until the switch has been turned on at least once.
        return prefs(context).getBoolean(KEY_HTTP_DNS, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        SwitchCompat httpDns = (SwitchCompat) findViewById(R.id.switch_http_dns);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write back to preferences.
        httpDns.setChecked(getEnableHttpDns(this));
        httpDns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes to disk in the background; readers in the same process see the new
                // value at once.
                prefs(LabActivity.this).edit().putBoolean(KEY_HTTP_DNS, isChecked).apply();
            }
        });
    }
}
