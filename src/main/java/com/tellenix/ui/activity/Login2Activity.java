/*
 * Logs in with a phone number and password: the button reads both fields, clears the old message
 * and runs a LoginTask with a device id kept per install. On success it shows a toast and closes.
 * Every failure case writes its reason into the message view and leaves the screen open for
 * another try.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.task.LoginTask;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.util.PreferenceUtil;
import com.tellenix.util.ToastUtil;
import com.xinghengedu.escode.R;

import java.util.UUID;

/**
 * 手机号密码登录
 */
public class Login2Activity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvMessage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, Login2Activity.class));
    }

    /** Per-install device id, created once. */
    private static String getDevice() {
        String device = PreferenceUtil.getString("TmDevice", null);
        // The first call finds nothing under "TmDevice", so it generates a random UUID and stores
        // it. Later calls return that same string, so the id stays stable until preferences are
        // cleared.
        if (device == null) {
            device = UUID.randomUUID().toString();
            PreferenceUtil.put("TmDevice", device);
        }
        return device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvMessage = (TextView) findViewById(R.id.tv_login_message);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the phone number is trimmed; the password is sent exactly as typed, spaces
        // included.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Clearing first keeps an earlier error from showing while the new attempt runs.
        tvMessage.setText(null);
        // No input check happens here; empty fields go to LoginTask as they are.
        new LoginTask(getApplicationContext(), new LoginTask.LoginParams(phone, password, getDevice()),
                new LoginTask.LoginTaskListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        ToastUtil.show("登录成功", Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        tvMessage.setText(message);
                    }

                    @Override
                    public void onAuditionInvalid() {
                        // Account-specific outcomes use fixed string resources rather than a
                        // server message.
                        tvMessage.setText(R.string.auditionAccountLoginTimeout);
                    }

                    @Override
                    public void onLoginOnOtherDevice() {
                        tvMessage.setText(R.string.yourAccountHasLoginOnOthersDevice);
                    }
                }).execute();
    }
}
