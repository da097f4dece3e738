/*
 * Callback contract reporting whether a load succeeded, or failed with a message.
 */
package com.lc.qingchubao.util;

public interface InitListener {
    void onLoadSuccess();

    void onLoadFail(String msg);
}
