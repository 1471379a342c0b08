// Stand-in for the Umeng community SDK: current location implementation.
package com.umeng.comm.core.sdkmanager;

public class LocationSDKManager extends SDKManager<Object> {
    private static final LocationSDKManager INSTANCE = new LocationSDKManager();

    public static LocationSDKManager getInstance() {
        return INSTANCE;
    }
}
