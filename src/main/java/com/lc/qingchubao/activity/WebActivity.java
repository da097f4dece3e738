/*
 * Base web screen: "url" and "title" come from intent extras read in onCreate, and the protected
 * web_server lets subclasses load other pages later. Links open inside the same WebView, and with
 * no "url" nothing is loaded at first.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;

/**
 * 网页：显示 "url"，标题为 "title"
 */
public class WebActivity extends BaseActivity {
    @BoundView(R.id.web_server)
    protected WebView web_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_server);
        setBackTrue();
        setTitleName(getIntent().getStringExtra("title"));

        WebSettings webSettings = web_server.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        web_server.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked link is loaded in this WebView and not handed to another app.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web_server.loadUrl(url);
        }
    }
}
