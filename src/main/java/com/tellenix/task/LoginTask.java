/*
 * Sends phone, password and device with the active product type to the login endpoint on a
 * background thread. The server code is then passed to exactly one listener callback on the main
 * thread. On success the returned user is stored in UserInfo, flagged as an auto login when a user
 * was already logged in.
 */
package com.tellenix.task;

import android.content.Context;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.net.api.ApiServiceFactory;
import com.tellenix.task.base.CancelableAsyncTask;
import com.tellenix.util.LogUtil;

/**
 * 用手机号和密码登录. 已登录的用户用保存的账号再登录一次算自动登录
 */
public class LoginTask extends CancelableAsyncTask<Void, Void, LoginTask.LoginResult> {
    public static final String TAG = "LoginTask";
    /**
     * Server result codes; any other value is treated as a generic failure.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_AUDITION_INVALID = 2;
    public static final int CODE_LOGIN_ON_OTHER_DEVICE = 3;
    private final Context context;
    private final LoginParams params;
    private final LoginTaskListener listener;

    public LoginTask(Context context, LoginParams params, LoginTaskListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected LoginResult doInBackground(Void... voids) {
        try {
            return ApiServiceFactory.getAppService().login(AppProductManager.getActiveProduct().getProductType(),
                    params.phone, params.password, params.device).execute().body();
        } catch (Exception e) {
            LogUtil.error(TAG, e);
            // Any network or parse failure becomes null, which is reported below as a network
            // error.
            return null;
        }
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        if (isCancel()) {
            return;
        }
        // execute().body() is also null for a non-successful response, so that case too is
        // reported as a network error.
        if (result == null) {
            listener.onFailure("网络错误");
        } else if (result.code == CODE_SUCCESS) {
            UserInfo userInfo = UserInfo.getInstance();
            // hasLogin() is evaluated before login() runs, so it reflects the state before this
            // login.
            userInfo.login(result.user, params.password, params.device, userInfo.hasLogin());
            listener.onSuccess(userInfo);
        } else if (result.code == CODE_AUDITION_INVALID) {
            listener.onAuditionInvalid();
        } else if (result.code == CODE_LOGIN_ON_OTHER_DEVICE) {
            listener.onLoginOnOtherDevice();
        } else {
            // Other codes, for example 1, pass the server's message through unchanged.
            listener.onFailure(result.message);
        }
    }

    public static class LoginParams {
        final String phone;
        final String password;
        final String device;

        public LoginParams(String phone, String password, String device) {
            this.phone = phone;
            this.password = password;
            this.device = device;
        }
    }

    public static class LoginResult {
        int code;
        String message;
        UserInfo user;
    }

    /**
     * Its methods are empty rather than abstract, so callers override only the outcomes they
     * handle.
     */
    public static class LoginTaskListener {
        public void onSuccess(UserInfo userInfo) {
        }

        public void onFailure(String message) {
        }

        public void onAuditionInvalid() {
        }

        public void onLoginOnOtherDevice() {
        }
    }
}
