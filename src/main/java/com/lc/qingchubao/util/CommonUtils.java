/*
 * Returns true for taps within 500 ms of the last accepted one; only accepted taps reset the mark,
 * e.g. 0 accepted, 300 rejected, 600 accepted.
 */
package com.lc.qingchubao.util;

public class CommonUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
