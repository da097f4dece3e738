/*
 * Opens the customer service page in an embedded WebView, with file access and DOM storage enabled
 * and normal text size. Links the user follows are loaded inside the same WebView.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;

public class ServerWeb extends BaseActivity {
    @BoundView(R.id.web_server)
    private WebView web_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_server);
        setBackTrue();
        setTitleName("客户服务");

        WebSettings  webSettings = web_server.getSettings();

        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // 设置字体默认缩放大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        web_server.loadUrl("http://203.0.113.10/index.php/index/index/serve");


        // 当打开新的连接时，使用当前的 WebView
        web_server.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }




}
