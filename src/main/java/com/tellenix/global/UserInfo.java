/*
 * Holds the logged-in user as a lazily loaded singleton whose fields are stored as JSON in a
 * private SharedPreferences entry keyed by TAG. setApplication must be called before the first
 * getInstance or save. login and logout change the fields and persist them. They then notify
 * UserInfoListeners first and LoginEventListeners second.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.user.listener.UserInfoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户, 保存在偏好设置中
 */
public class UserInfo extends God {
    public static final String TAG = "UserInfo";
    private static Application application;
    private static volatile UserInfo INSTANCE;
    /**
     * transient keeps the listener lists out of the Gson JSON; getInstance creates them after
     * loading.
     */
    private transient List<UserInfoListener> listeners;
    private transient List<LoginEventListener> loginEventListeners;
    private int userId;
    private String username;
    private String phoneNum;
    private String password;
    private String tmDevice;
    private String nickName;
    private String qq;
    private String key;
    private String img;

    public static void setApplication(Application app) {
        application = app;
    }

    public static UserInfo getInstance() {
        // Double-checked locking on a volatile field means the preferences are read and parsed
        // only once.
        if (INSTANCE == null) {
            synchronized (UserInfo.class) {
                if (INSTANCE == null) {
                    String json = application.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString(TAG, null);
                    UserInfo info = json == null ? null : new Gson().fromJson(json, UserInfo.class);
                    // No stored JSON, or JSON that parses to null, gives an empty user with userId
                    // 0 and no username.
                    info = info == null ? new UserInfo() : info;
                    // This is needed on both paths, because Gson skips transient fields and new
                    // UserInfo() leaves them null.
                    info.listeners = new ArrayList<>();
                    info.loginEventListeners = new ArrayList<>();
                    INSTANCE = info;
                }
            }
        }
        return INSTANCE;
    }

    private void save() {
        application.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putString(TAG, toJson()).apply();
    }

    /**
     * 登录成功后保存用户, isAuto 为已登录用户用保存的账号重新登录
     */
    public void login(UserInfo result, String password, String tmDevice, boolean isAuto) {
        userId = result.userId;
        username = result.username;
        phoneNum = result.phoneNum;
        nickName = result.nickName;
        qq = result.qq;
        key = result.key;
        img = result.img;
        // password and tmDevice come from the arguments, not from result.
        this.password = password;
        this.tmDevice = tmDevice;
        save();
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (UserInfoListener listener : new ArrayList<>(listeners)) {
            listener.onLogin(this);
        }
        for (LoginEventListener listener : new ArrayList<>(loginEventListeners)) {
            listener.onLogin(this, isAuto);
        }
    }

    public void logout() {
        // The old id is captured before clearing so LoginEventListeners learn which user logged
        // out.
        int oldUserId = userId;
        userId = 0;
        // tmDevice is not cleared and survives logout.
        username = phoneNum = password = nickName = qq = key = img = null;
        save();
        for (UserInfoListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
        for (LoginEventListener listener : new ArrayList<>(loginEventListeners)) {
            listener.onLogout(oldUserId);
        }
    }

    public boolean hasLogin() {
        // Login state depends only on username, not on userId.
        return !TextUtils.isEmpty(username);
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public String getTmDevice() {
        return tmDevice;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQq() {
        return qq;
    }

    public String getKey() {
        return key;
    }

    public String getImg() {
        return img;
    }

    public void addListener(UserInfoListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserInfoListener listener) {
        listeners.remove(listener);
    }

    public void addLoginEventListener(LoginEventListener listener) {
        loginEventListeners.add(listener);
    }

    public void removeLoginEventListener(LoginEventListener listener) {
        loginEventListeners.remove(listener);
    }

    public interface LoginEventListener {
        void onLogout(int userId);

        void onLogin(UserInfo userInfo, boolean isAuto);
    }
}
