/*
 * Shows the amount and balance passed in the starting Intent, lets the user pick one of three
 * payment routes, and submits a payment for a question, a single résumé or a batch of résumés.
 * onCreate reads the extras, then initView starts an order request chosen by the type extra, and
 * its response fills the shared out_trade_no field. The pay button later reads that field together
 * with flag, which the three row clicks set to "1", "2" or "3". Route "1" goes through
 * PostUserinfoPay, PostResumePay or the OkHttp form post in initResume, route "2" through
 * BaseApplication.WeiXinPay, and route "3" through PayAction.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostAnswerins;
import com.lc.qingchubao.conn.PostPayOrdersn;
import com.lc.qingchubao.conn.PostResumePay;
import com.lc.qingchubao.conn.PostUserinfoPay;
import com.lc.qingchubao.dialog.ShowDialog;
import com.lc.qingchubao.model.MapBean;
import com.module.zfb.PayAction;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks: initView registers this activity for the three choice rows, their
 * icons and the pay button, and onClick dispatches on the view id.
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Log tag used by LogInterceptor for its request, timing and response-body lines.
     */
    private String TAG = "TAG";
    @BoundView(R.id.iv_weixin)
    private ImageView iv_weixin;
    @BoundView(R.id.iv_zhifubao)
    private ImageView iv_zhifubao;
    @BoundView(R.id.tv_real_pay)
    private TextView tv_real_pay;
    @BoundView(R.id.tv_pay_center_balances)
    private TextView tv_pay_center_balances;
    @BoundView(R.id.iv_yue)
    private ImageView iv_yue;
    @BoundView(R.id.tv_pay)
    private TextView tv_pay;
    @BoundView(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;
    @BoundView(R.id.ll_weixin)
    private LinearLayout ll_weixin;
    @BoundView(R.id.ll_yue)
    private LinearLayout ll_yue;

    /**
     * Selected payment route: "1" after tapping ll_yue (also the starting value), "2" after
     * ll_weixin and "3" after ll_zhifubao. onClick pairs it with type to pick one branch, and a
     * combination with no matching branch does nothing.
     */
    private String flag = "1";
    /**
     * Order number used by routes "2" and "3" and by the question balance payment. It stays null
     * until one of the order requests started from initView succeeds: PostAnswerins,
     * PostPayOrdersn or the callback in onOrdertotal.
     */
    private String out_trade_no;
    /**
     * Progress dialog, recreated by initResume and by onOrdertotal and dismissed in every branch
     * of their OkHttp callbacks, including failures.
     */
    private ShowDialog showDialog;

    /***
     * money 钱
     * balances 余额
     * question_id 问题id
     * recruitment_id 职位id
     * type 类型：问题、单条简历、合计简历
     */
    private String money;
    private String balances;
    private String question_id;
    private String recruitment_id;
    private String type;
    /**
     * Order id sent by PostPayOrdersn for the single-résumé case.
     */
    private String id;
    //简历id
    private String resume_id;

    private String num;
    /**
     * 集合
     */
    private MapBean key;
    private String params;
    private String pay;
    private String isType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycenter);
        setBackTrue();
        setTitleName("支付中心");
        money = getIntent().getStringExtra("money");
        balances = getIntent().getStringExtra("balances");
        question_id = getIntent().getStringExtra("question_id");
        recruitment_id = getIntent().getStringExtra("recruitment_id");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        resume_id = getIntent().getStringExtra("resume_id");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The MapBean is read only by the two batch-résumé requests, initResume and
            // onOrdertotal, which dereference it, so a caller passing type 合计简历 must supply it.
            key = (MapBean) extras.getSerializable("key");
        }
        // Runs after every field is filled, because initView shows money and balances and starts
        // the order request chosen by type.
        initView();
    }

    private void initView() {
        iv_weixin.setOnClickListener(this);
        iv_yue.setOnClickListener(this);
        iv_zhifubao.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
        // Adds the currency sign in front of the amount; for example money "30" shows as ¥30.
        tv_real_pay.setText("¥"+money);
        tv_pay_center_balances.setText("余额：¥"+balances+"元");

        // type is required: equals is called on it, so a missing extra throws
        // NullPointerException. Each recognised value starts a different order request, and an
        // unrecognised value starts none, so out_trade_no stays null.
        if (type.equals("问题")) {
            postAnswerins.question_id=question_id;
            postAnswerins.execute(context);

        }else if(type.equals("单条简历")){
            postPayOrdersn.id = id;
            postPayOrdersn.execute(context);
        }else if(type.equals("合计简历")){
            // The batch case uses a direct OkHttp form post rather than a request object, so the
            // ids from key can be sent as numbered fields.
            onOrdertotal();
        }

    }

    /**
     * Stores the returned order number. The request is asynchronous, and onClick reads the field
     * only when the pay button is tapped.
     */
    private PostAnswerins postAnswerins = new PostAnswerins(new AsyCallBack<PostAnswerins.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostAnswerins.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            out_trade_no = info.out_trade_no;
            Log.e("我的问题订单号",out_trade_no );
        }
    });
    /**
     * Same pattern for the single-résumé order, which sends id instead of question_id.
     */
    private PostPayOrdersn postPayOrdersn = new PostPayOrdersn(new AsyCallBack<PostPayOrdersn.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostPayOrdersn.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            out_trade_no =info.out_trade_no;
        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Route "1": the batch case posts through initResume, the single-résumé case sends
                // the user, the amount and both ids without an order number, and the question case
                // sends only out_trade_no.
                if (flag.equals("1") && type.equals("合计简历")) {
                    initResume();
                } else if (flag.equals("1") && type.equals("单条简历")) {
                    postResumePay.user_id = BaseApplication.BasePreferences.readUID();
                    postResumePay.pay = money;
                    postResumePay.resume_id = resume_id;
                    postResumePay.recruitment_id = recruitment_id;
                    postResumePay.execute(context);
                } else if (flag.equals("1") && type.equals("问题")) {
                    postUserinfoPay.out_trade_no = out_trade_no;
                    postUserinfoPay.execute(context);
                } else if (flag.equals("2") && type.equals("单条简历")) {
                    // Stores the type and résumé id in BasePreferences before handing off to
                    // WeiXinPay. Nothing in this activity reads them back, and the activity stays
                    // open after the call.
                    BaseApplication.BasePreferences.saveType("单条简历");
                    BaseApplication.BasePreferences.saveResumeId(resume_id);
                    // The amount is turned into a rounded whole number of hundredths, e.g. money
                    // "12.5" becomes 1250. A money value that is not numeric makes parseDouble
                    // throw out of onClick.
                    BaseApplication.WeiXinPay
                            .setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl")
                            .pay("请厨宝",
                                    out_trade_no, Math.round(100 * Double.parseDouble(money)) + "",
                                  BaseApplication.BasePreferences.readUID());
                    Log.e("KKKKK", "走了");
                } else if (flag.equals("2") && type.equals("合计简历")) {
                    BaseApplication.BasePreferences.saveType("合计简历");
                    BaseApplication.BasePreferences.saveResumeId(resume_id);
                    // Same call as the single-résumé branch. Here out_trade_no comes from
                    // onOrdertotal.
                    BaseApplication.WeiXinPay
                            .setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl")
                            .pay("请厨宝",
                                    out_trade_no, Math.round(100 * Double.parseDouble(money)) + "",
                                    BaseApplication.BasePreferences.readUID());
                    Log.e("MMMMMM", "同学哦哦V");
                }else if (flag.equals("2") && type.equals("问题")) {
                    // The question branch saves only the type, with no résumé id.
                    BaseApplication.BasePreferences.saveType("问题");
                    BaseApplication.WeiXinPay
                            .setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl")
                            .pay("请厨宝",
                                    out_trade_no, Math.round(100 * Double.parseDouble(money)) + "",
                                  BaseApplication.BasePreferences.readUID());

                }else if (flag.equals("3") && type.equals("问题")) {
                    // On success it asks ConsultDetailsActivity to refresh, if a listener is
                    // registered, and then closes this screen. onEnd has no body.
                    PayAction action = new PayAction(this) {

                        @Override
                        protected void onSuccess() {
                            if (ConsultDetailsActivity.onReFresh != null) {
                                ConsultDetailsActivity.onReFresh.onRefresh();
                            }
                            PayCenterActivity.this.finish();
                        }

                        @Override
                        protected void onEnd() {

                        }
                    };
                    try {
                        // Passes "2" as the last argument for questions, while both résumé
                        // branches pass "3". An exception from pay is printed and the screen stays
                        // open.
                        action.pay("请厨宝支付",BaseApplication.BasePreferences.readUID(), out_trade_no,money,"2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if (flag.equals("3") && type.equals("合计简历")) {
                    PayAction action = new PayAction(this) {
                        @Override
                        protected void onSuccess() {
                            // Opens the result screen with the résumé id and the batch type, then
                            // finishes.
                            PayCenterActivity.this.startActivity(new Intent(PayCenterActivity.this.context, ResumePaySuccessActivity.class).putExtra("resume_id",PayCenterActivity.this.resume_id).putExtra("type","合计简历"));
                            PayCenterActivity.this.finish();
                        }

                        @Override
                        protected void onEnd() {

                        }
                    };
                    try {
                        action.pay("请厨宝支付",BaseApplication.BasePreferences.readUID(), out_trade_no,money,"3");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else if (flag.equals("3") && type.equals("单条简历")) {
                    PayAction action = new PayAction(this) {
                        @Override
                        protected void onSuccess() {
                            PayCenterActivity.this.startActivity(new Intent(PayCenterActivity.this.context, ResumePaySuccessActivity.class).putExtra("resume_id",PayCenterActivity.this.resume_id).putExtra("type","单条简历"));
                            // Closes through BaseApplication.INSTANCE.finishActivity with this
                            // class, rather than by calling finish directly as the other branches
                            // do.
                            BaseApplication.INSTANCE.finishActivity(PayCenterActivity.class);
                        }

                        @Override
                        protected void onEnd() {

                        }
                    };
                    try {
                        action.pay("请厨宝支付",BaseApplication.BasePreferences.readUID(), out_trade_no,money,"3");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            // The row clicks only change flag and swap the icons, so the chosen row shows hq and
            // the others hq2. No request is sent until tv_pay is tapped.
            case R.id.ll_yue:
                flag = "1";
                iv_yue.setImageResource(R.mipmap.hq);
                iv_zhifubao.setImageResource(R.mipmap.hq2);
                iv_weixin.setImageResource(R.mipmap.hq2);
                break;
            case R.id.ll_weixin:
                flag = "2";
                iv_yue.setImageResource(R.mipmap.hq2);
                iv_zhifubao.setImageResource(R.mipmap.hq2);
                iv_weixin.setImageResource(R.mipmap.hq);
                break;
            case R.id.ll_zhifubao:
                flag = "3";
                iv_yue.setImageResource(R.mipmap.hq2);
                iv_zhifubao.setImageResource(R.mipmap.hq);
                iv_weixin.setImageResource(R.mipmap.hq2);
                break;
        }
    }

    /**
     * Route "1" for a question. On success it shows the server's message, refreshes
     * ConsultDetailsActivity if a listener is registered and closes. On failure it only shows the
     * message, so the user stays here and can try again.
     */
    private PostUserinfoPay postUserinfoPay = new PostUserinfoPay(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(PayCenterActivity.this.context, toast);
            if (ConsultDetailsActivity.onReFresh != null) {
                ConsultDetailsActivity.onReFresh.onRefresh();
            }
            PayCenterActivity.this.finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(PayCenterActivity.this.context, toast);
        }
    });

    /**
     * Route "1" for one résumé. On success it opens ResumePaySuccessActivity with type 单条简历 and
     * the résumé id, finishes, then shows the toast. On failure it only shows the toast.
     */
    private PostResumePay postResumePay = new PostResumePay(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            PayCenterActivity.this.startActivity(new Intent(PayCenterActivity.this.context, ResumePaySuccessActivity.class).putExtra("type","单条简历").putExtra("resume_id",resume_id));
            PayCenterActivity.this.finish();
            UtilToast.show(PayCenterActivity.this.context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(PayCenterActivity.this.context, toast);
        }
    });

    /**
     * Posts the batch payment for route "1" as a form built from key. The reply arrives on an
     * OkHttp worker thread, so toasts go through runOnUiThread. A non-200 code, JSON that cannot
     * be parsed and an HTTP error status all give the same 支付失败 toast.
     */
    private void initResume() {
        showDialog = new ShowDialog(context);
        showDialog.show();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("user_id", key.getUser_id());
        maps.put("pay", key.getPay());
        maps.put("num", key.getNum());
        List<String> list = key.getList();
        // Numbers the résumé ids from 1, so a list ["a","b"] becomes resume_id1=a and
        // resume_id2=b. The numbering keeps the map keys distinct.
        for (int i = 0; i < list.size(); i++) {
            maps.put("resume_id" + (i + 1), list.get(i));
        }
        List<String> listRId = key.getRecruitmentList();
        // Recruitment ids are numbered from 1 in the same way, whatever the length of the résumé
        // list.
        for (int i = 0; i < listRId.size(); i++) {
            maps.put("recruitment_id" + (i + 1), listRId.get(i));
        }

        // A new client is built for each call, with LogInterceptor attached.
        OkHttpClient client = new OkHttpClient.Builder().
                addInterceptor(new LogInterceptor()).
                build();
        FormBody.Builder builder = new FormBody.Builder();

        // HashMap iteration order is unspecified, so the form fields go out in no fixed order and
        // only their names carry meaning.
        Iterator<Map.Entry<String, String>> it = maps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.add(entry.getKey(), entry.getValue());
            Log.d("ff", entry.toString());
        }

        FormBody body = builder.build();
        String url = "http://203.0.113.10/index.php/interfaces/Applyjob/resume_paytotal";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the dialog and shows the user no message.
                showDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    Log.d("onResponse", "data = " + res);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        // Success depends only on the JSON code field. optString returns an empty
                        // string when the field is missing, and that counts as failure.
                        if (jsonObject.optString("code").equals("200")) {
                            startActivity(new Intent(context, ResumePaySuccessActivity.class).putExtra("resume_id",resume_id).putExtra("type","合计简历"));
                            PayCenterActivity.this.finish();
                            showDialog.dismiss();
                        }else{
                            showDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilToast.show(context,"支付失败");
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show(context,"支付失败");
                            }
                        });

                    }
                } else {
                    showDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilToast.show(context,"支付失败");
                        }
                    });
                }
            }
        });

    }


    /**
     * Logs each request, its round-trip time and headers, and the response body. Reading the body
     * with string() uses it up, so a new response is returned with the same media type and the
     * buffered text. Without that rebuild, the later response.body().string() calls in the
     * callbacks would have nothing to read.
     */
    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.v(TAG, "request:" + request.toString());
            long t1 = System.nanoTime();
            Response response = chain.proceed(chain.request());
            long t2 = System.nanoTime();
            // Dividing nanoseconds by 1e6 gives milliseconds, e.g. 25,300,000 ns is logged as
            // 25.3ms.
            Log.v(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();
            Log.i(TAG, "response body:" + content);
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    }

    /**
     * 合计简历
     */
    public void onOrdertotal() {
        // Gets the batch order number before payment by posting num and id1..idN from
        // key.getIdList. On code 200 it keeps out_trade_no for routes "2" and "3" and also saves
        // it through BasePreferences.setOrder. Any other outcome leaves the field as it was and
        // shows 支付失败.
        showDialog = new ShowDialog(context);
        showDialog.show();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("num", key.getNum());
        List<String> list = key.getIdList();
        // For example, an id list with three entries produces id1, id2 and id3.
        for (int i = 0; i < list.size(); i++) {
            maps.put("id" + (i + 1), list.get(i));
        }
        OkHttpClient client = new OkHttpClient.Builder().
                addInterceptor(new LogInterceptor()).
                build();
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entries = maps.entrySet();
        Iterator<Map.Entry<String, String>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.add(entry.getKey(), entry.getValue());
            Log.d("ff", entry.toString());
        }
        FormBody body = builder.build();
        String url = "http://203.0.113.10/index.php/interfaces/Applyjob/ordertotal";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    Log.d("onResponse", "data = " + res);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(res);
                        if (jsonObject.optString("code").equals("200")) {
                            // A 200 reply without out_trade_no leaves an empty string here,
                            // because optString returns one for a missing field.
                            out_trade_no = jsonObject.optString("out_trade_no");
                            BaseApplication.BasePreferences.setOrder(out_trade_no);
                            showDialog.dismiss();
                        }else{
                            showDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilToast.show(context,"支付失败");
                                }
                            });
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                       
                        showDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilToast.show(context,"支付失败");
                            }
                        });
                    }
                } else {
                    showDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilToast.show(context,"支付失败");
                        }
                    });
                }
            }
        });
    }

}
