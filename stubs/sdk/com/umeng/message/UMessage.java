// Stand-in for the Umeng push SDK: a push message with its custom payload.
package com.umeng.message;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
