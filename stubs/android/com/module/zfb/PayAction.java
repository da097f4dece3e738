// Stand-in for com.module.zfb.PayAction (Alipay): answers "user cancelled" unless a test set a paid result.
package com.module.zfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * No payment can be made here: pay() answers onEnd() alone, as when the user cancels. Only a test's own
 * setNextResultPaid() makes the next pay() succeed; it then tells the server as Alipay would, by POST
 * http://203.0.113.10/index.php/interfaces/Alipay/notifyurl (form: out_trade_no, total_amount (yuan),
 * subject, uid, kind, trade_status=TRADE_SUCCESS), and answers onSuccess() then onEnd(). Answers run on the main thread.
 */
public abstract class PayAction {

    static final String NOTIFY_URL = "http://203.0.113.10/index.php/interfaces/Alipay/notifyurl";

    private static boolean nextPaid;

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PayAction(Activity activity) {
        this.activity = activity;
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

    protected abstract void onSuccess();

    protected abstract void onEnd();

    public void pay(final String subject, final String uid, final String outTradeNo, final String amount, final String kind) {
        if (!takePaid()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
                    onEnd();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody form = new FormBody.Builder().add("out_trade_no", outTradeNo).add("total_amount", amount)
                        .add("subject", subject).add("uid", uid).add("kind", kind)
                        .add("trade_status", "TRADE_SUCCESS").build();
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(NOTIFY_URL).post(form).build()).execute();
                    response.close();
                } catch (Exception e) {
                    Log.w("PayAction", "notify failed: " + e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess();
                        onEnd();
                    }
                });
            }
        }).start();
    }
}
