/*
 * Configures the WXPay base class with this app's WeChat Pay credentials, a fixed loopback client
 * IP and a notify URL supplied by the caller.
 */
package com.lc.qingchubao.wxapi;

import android.content.Context;

import com.module.weixin.WXPay;

public class WeiXinPay extends WXPay {

    private String url;

    public WeiXinPay(Context context) {
        super(context);
    }

    @Override
    protected String appId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    protected String mchId() {
        return "YOUR_MCH_ID";
    }

    @Override
    protected String apiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    protected String notifyUrl() {
        return url;
    }

    @Override
    protected String spbillCreateIp() {
        return "127.0.0.1";
    }

    /**
     * Until this is called, notifyUrl() returns null; it returns this so calls can be chained.
     */
    public WeiXinPay setNotifyUrl(String url) {
        this.url = url;
        return this;
    }
}
