/*
 * Lets the user pick a pinned-publish plan and pay for it from the account balance, by WeChat or
 * through the PayAction flow. onCreate loads the plan types, registers the recruitment with
 * PostRecruitRe to get an order number and a count, loads the balance and selects balance payment.
 * Tapping a plan copies its day and price into fields. tv_pay then pays using out_trade_no, price
 * and day, so it depends on those loads having finished. Every success path shows a
 * PublishSuccessDialog quoting num times ten recipients. Confirming it refreshes and opens
 * RecruitRecordActivity, then closes this screen and WantRecruitActivity.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.TopPublishAdapter;
import com.lc.qingchubao.conn.PostRecruitBalances;
import com.lc.qingchubao.conn.PostRecruitPay;
import com.lc.qingchubao.conn.PostRecruitRe;
import com.lc.qingchubao.conn.PostRecruitType;
import com.lc.qingchubao.dialog.PublishSuccessDialog;
import com.module.zfb.PayAction;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

public class TopPublishActivity extends BaseActivity implements View.OnClickListener, TopPublishAdapter.OnChooseClickListener {
    @BoundView(R.id.alv_top_publish)
    private AppAdaptList alv_top_publish;
    private TopPublishAdapter topPublishAdapter;
    /**
     * Plan list shared with the adapter by reference and filled by postRecruitType.
     */
    private List<PostRecruitType.RecruitType> list = new ArrayList<>();
    private String city_id, content;
    /**
     * out_trade_no and num come from PostRecruitRe; price and day come from the chosen plan and
     * default to the first plan once the plans load.
     */
    private String out_trade_no, price, day, num;
    /**
     * Payment method code: "1" balance, "2" WeChat, "3" PayAction. Balance is the default.
     */
    private String type = "1";

    @BoundView(R.id.ll_yue)
    private LinearLayout ll_yue;
    @BoundView(R.id.ll_weixin)
    private LinearLayout ll_weixin;
    @BoundView(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;
    @BoundView(R.id.tv_pay)
    private TextView tv_pay;

    @BoundView(R.id.iv_yue)
    private ImageView iv_yue;
    @BoundView(R.id.iv_weixin)
    private ImageView iv_weixin;
    @BoundView(R.id.iv_zhifubao)
    private ImageView iv_zhifubao;
    @BoundView(R.id.tv_pay_center_balances)
    private TextView tv_pay_center_balances;
    private int tag1;
    /**
     * A static hook, set in initView, that the WeChat payment flow can call to show the success
     * dialog. Being static, it keeps a reference to this activity, which does nothing once closed.
     */
    public static OnReFresh onReFresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_publish);
        city_id = getIntent().getStringExtra("city_id");
        Log.e("dr", "city_id" + city_id);
        content = getIntent().getStringExtra("content");
        setBackTrue();
        setTitleName("置顶发布");
        initView();

        // These three requests run independently and may finish in any order, so each success
        // callback fills only its own fields.
        postRecruitType.execute(context);
        postRecruitRe.user_id = BaseApplication.BasePreferences.readUID();
        postRecruitRe.content = content;
        postRecruitRe.region_id = city_id;
        postRecruitRe.type = "2";
        postRecruitRe.execute(context);

        postRecruitBalances.user_id = BaseApplication.BasePreferences.readUID();
        postRecruitBalances.execute(context);
        // Calling onClick with ll_yue marks balance as the chosen method and sets the matching
        // icons on start.
        onClick(ll_yue);
    }

    private void initView() {
        ll_yue.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        // Single-choice mode with row 0 checked matches the adapter's selected position 0, so the
        // first plan shows as selected once the data arrives.
        alv_top_publish.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        alv_top_publish.setSelection(0);
        alv_top_publish.setItemChecked(0, true);
        topPublishAdapter = new TopPublishAdapter(context, list);
        alv_top_publish.setAdapter(topPublishAdapter);
        topPublishAdapter.setSelectedPosition(0);
        topPublishAdapter.setOnChooseClickListener(this);

        alv_top_publish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ImageView img_check = (ImageView) view.findViewById(R.id.img_check);
                // The icon is chosen by comparing against the previous selection, before it
                // changes. notifyDataSetInvalidated then redraws every row from the new selected
                // position.
                if (topPublishAdapter.selectedPosition == i) {

                    adapterView.setSelected(true);
                    adapterView.setPressed(true);
                    img_check.setImageResource(R.mipmap.k2);
                } else {
                    adapterView.setSelected(false);
                    adapterView.setPressed(false);
                    img_check.setImageResource(R.mipmap.k);
                }
                // day and price follow the selection, so the pay button charges the plan tapped
                // last.
                day = list.get(i).day;
                price = list.get(i).price;
                topPublishAdapter.setSelectedPosition(i);
                topPublishAdapter.notifyDataSetInvalidated();
            }
        });
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                // The isDestroyed guard stops the dialog from being built on a closed activity.
                if (isDestroyed()) {
                    return;
                }
                // The count is read from preferences, where postRecruitRe saves num; for example,
                // "12" shows 120. parseInt throws on a non-numeric value.
                new PublishSuccessDialog(TopPublishActivity.this.context, "发布成功，当地将有" + Integer.parseInt(BaseApplication.BasePreferences.getNum()) * 10 + "人收到您的招聘信息！") {
                    @Override
                    public void onSure() {
                        if (RecruitRecordActivity.onReFresh != null) {
                            RecruitRecordActivity.onReFresh.onRefresh();
                        }
                        TopPublishActivity.this.startActivity(new Intent(TopPublishActivity.this.context, RecruitRecordActivity.class));
                        // finishActivity closes this screen and WantRecruitActivity after
                        // RecruitRecordActivity is started.
                        BaseApplication.INSTANCE.finishActivity(TopPublishActivity.class, WantRecruitActivity.class);
                    }
                }.show();
            }
        };
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yue://使用余额
                iv_yue.setImageResource(R.mipmap.hq);
                iv_weixin.setImageResource(R.mipmap.hq2);
                iv_zhifubao.setImageResource(R.mipmap.hq2);
                type = "1";
                break;
            case R.id.ll_weixin://使用微信
                iv_yue.setImageResource(R.mipmap.hq2);
                iv_weixin.setImageResource(R.mipmap.hq);
                iv_zhifubao.setImageResource(R.mipmap.hq2);
                type = "2";
                break;
            case R.id.ll_zhifubao://使用支付宝
                iv_yue.setImageResource(R.mipmap.hq2);
                iv_weixin.setImageResource(R.mipmap.hq2);
                iv_zhifubao.setImageResource(R.mipmap.hq);
                type = "3";
                break;
            case R.id.tv_pay: {//支付
                // Balance payment sends the order, price and day to PostRecruitPay; its success
                // callback shows the dialog.
                if (type.equals("1")) {//余额
                    postRecruitPay.user_id = BaseApplication.BasePreferences.readUID();
                    postRecruitPay.order = out_trade_no;
                    postRecruitPay.price = price;
                    postRecruitPay.day = day;
                    postRecruitPay.execute(context);
                } else if (type.equals("2")) {
                    // A type value is saved to preferences before the WeChat request starts. The
                    // amount sent is price times 100, rounded, so "12.5" becomes "1250".
                    BaseApplication.BasePreferences.saveType("招聘");
                    //微信
                    BaseApplication.WeiXinPay.setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl").pay("请厨宝", out_trade_no, Math.round(100 * Double.parseDouble(price)) + "", BaseApplication.BasePreferences.readUID());
                } else if (type.equals("3")) {
                    //支付宝
                    PayAction payAction = new PayAction(this) {
                        @Override
                        protected void onSuccess() {
                            // Same success dialog as the balance path, using the in-memory num; on
                            // confirm it calls startVerifyActivity instead of startActivity.
                            new PublishSuccessDialog(TopPublishActivity.this.context, "发布成功，当地将有" + (Integer.parseInt(num) * 10) + "人收到您的招聘信息！") {
                                @Override
                                public void onSure() {
                                    if (RecruitRecordActivity.onReFresh != null) {
                                        RecruitRecordActivity.onReFresh.onRefresh();
                                    }
                                    TopPublishActivity.this.startVerifyActivity(RecruitRecordActivity.class);
                                    BaseApplication.INSTANCE.finishActivity(TopPublishActivity.class, WantRecruitActivity.class);
                                }
                            }.show();
                        }

                        @Override
                        protected void onEnd() {
                        }
                    };
                    try {
                        // An exception from starting the payment is caught and printed, so the
                        // user sees no message for it.
                        payAction.pay("请厨宝支付", BaseApplication.BasePreferences.readUID(), out_trade_no, price, "4");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This break ends the tv_pay case after its braced block.
            break;
        }
    }

    @Override
    public void onChooseClick(View view) {
        switch (view.getId()) {

        }

    }


    private PostRecruitType postRecruitType = new PostRecruitType(new AsyCallBack<PostRecruitType.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecruitType.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 0 clears the list before adding, so a reload does not duplicate plans.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.recruitTypeList);
            topPublishAdapter.notifyDataSetChanged();
            // The first plan's price and day become the defaults, matching preselected row 0. An
            // empty plan list makes get(0) throw here.
            price = list.get(0).price;
            day = list.get(0).day;
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);

        }
    });

    private PostRecruitRe postRecruitRe = new PostRecruitRe(new AsyCallBack<PostRecruitRe.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecruitRe.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            out_trade_no = info.order;
            // num is kept in memory and also saved to preferences, where the static onReFresh hook
            // reads it through getNum.
            num = info.num;
            BaseApplication.BasePreferences.saveNum(num);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }
    });

    private PostRecruitPay postRecruitPay = new PostRecruitPay(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The count is num times ten, parsed from the value PostRecruitRe returned.
            new PublishSuccessDialog(TopPublishActivity.this.context, "发布成功，当地将有" + (Integer.parseInt(num) * 10) + "人收到您的招聘信息！") {
                @Override
                public void onSure() {
                    if (RecruitRecordActivity.onReFresh != null) {
                        RecruitRecordActivity.onReFresh.onRefresh();
                    }
                    TopPublishActivity.this.startVerifyActivity(RecruitRecordActivity.class);
                    BaseApplication.INSTANCE.finishActivity(TopPublishActivity.class, WantRecruitActivity.class);
                }
            }.show();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }

    });
    private PostRecruitBalances postRecruitBalances = new PostRecruitBalances(new AsyCallBack<PostRecruitBalances.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecruitBalances.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The balance is shown after a "余额：" label with a "￥" prefix.
            tv_pay_center_balances.setText("余额：" + "￥" + info.balances);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    /**
     * Callback type behind the static onReFresh hooks that other screens call.
     */
    public interface OnReFresh {
        void onRefresh();
    }
}
