/*
 * Opens the disclaimer page: the extras are put on this screen's own intent before
 * WebActivity.onCreate reads "url" and "title", so they must come before the super call.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;

import com.lc.qingchubao.conn.Conn;

/**
 * 免责声明
 */
public class DisclaimerWeb extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", Conn.SERVICE + Conn.APPLYWEB + "?rule=2").putExtra("title", "免责声明");
        super.onCreate(savedInstanceState);
    }
}
