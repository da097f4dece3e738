// Stand-in for com.module.weixin.WXPay (WeChat Pay): answers "user cancelled" unless a test set a paid result.
package com.module.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * No payment can be made here. pay() returns to the app as WeChat does, by starting <package>.wxapi.WXPayEntryActivity,
 * whose handleIntent() gives it a pay answer with errCode -2 (user cancelled). Only a test's own setNextResultPaid()
 * makes the next pay() succeed (errCode 0); before answering it tells the server as WeChat would, by POST to
 * notifyUrl() (XML: out_trade_no, total_fee (fen), body, attach, result_code=SUCCESS).
 */
public abstract class WXPay {

    private static final String COMMAND = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private static boolean nextPaid;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public WXPay(Context context) {
        this.context = context;
    }

    /** Test hook: the next pay() is paid. */
    public static synchronized void setNextResultPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    protected abstract String appId();

    protected abstract String mchId();

    protected abstract String apiKey();

    protected abstract String notifyUrl();

    protected abstract String spbillCreateIp();

    public void pay(final String body, final String outTradeNo, final String totalFee, final String attach) {
        final boolean paid = takePaid();
        final String notifyUrl = notifyUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    RequestBody form = RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), "<xml><out_trade_no>" + outTradeNo
                            + "</out_trade_no><total_fee>" + totalFee + "</total_fee><body><![CDATA[" + body + "]]></body><attach>"
                            + attach + "</attach><result_code>SUCCESS</result_code></xml>");
                    try {
                        Response response = new OkHttpClient().newCall(new Request.Builder().url(notifyUrl).post(form).build()).execute();
                        response.close();
                    } catch (Exception e) {
                        Log.w("WXPay", "notify failed: " + e);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String pkg = context.getPackageName();
                        context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                                .putExtra(ERR_CODE, paid ? 0 : -2));
                    }
                });
            }
        }).start();
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(COMMAND)) {
            return false;
        }
        final int type = intent.getIntExtra(COMMAND, 0);
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
