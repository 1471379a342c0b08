// Stand-in for the BokeCC video SDK's HTTP helper: only the log level setting.
package com.bokecc.sdk.mobile.util;

public class HttpUtil {
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public enum HttpLogLevel { GENERAL, DETAIL }
}
