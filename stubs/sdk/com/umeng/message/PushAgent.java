// Stand-in for the Umeng push SDK: local registration with a process token; messages arrive via deliver().
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static final String TOKEN = UUID.randomUUID().toString();
    private String appkey;
    private String secret;
    private String channel;
    private boolean debug;
    private boolean enabled;
    private UmengMessageHandler handler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
        this.appkey = appkey;
        this.secret = secret;
    }

    public void setMessageChannel(String channel) {
        this.channel = channel;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Calls back at once with one token per process, while the library calls back later with a
     * token from its server.
     */
    public void register(IUmengRegisterCallback cb) {
        if (cb != null) cb.onSuccess(TOKEN);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void deliver(Context ctx, UMessage msg) {
        if (enabled && handler != null) handler.handleMessage(ctx, msg);
    }
}
