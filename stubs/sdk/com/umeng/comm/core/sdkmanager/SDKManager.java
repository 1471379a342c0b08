// Stand-in for the Umeng community SDK: holds the implementation currently in use.
package com.umeng.comm.core.sdkmanager;

public class SDKManager<T> {
    private T current;

    public void addAndUse(T impl) {
        current = impl;
    }

    public T getCurrentSDK() {
        return current;
    }
}
