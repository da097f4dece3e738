// Stand-in for com.alibaba.sdk.android.oss.common.OSSLog: switches the OSS client's log on.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("OSS", message);
        }
    }
}
