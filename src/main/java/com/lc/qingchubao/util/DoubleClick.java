/*
 * Returns true for calls within 500 ms of the last accepted call; being synchronized on the class,
 * concurrent calls check and update the shared time one at a time.
 */
package com.lc.qingchubao.util;

public class DoubleClick {
    private static long lastClickTime;
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
