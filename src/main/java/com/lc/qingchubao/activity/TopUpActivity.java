/*
 * Lets the user type an amount and pay it in through one of two payment routes, using an order
 * number fetched from the server when the screen opens. initView fires the GetOrdersn request
 * once, and its success callback stores out_trade_no, which both payment calls send later. The
 * flag field is toggled by the two option rows and decides which route a tap on tv_pay takes. When
 * the PayAction route succeeds, the static refresh hooks of WalletActivity and MineFragment are
 * called if set, and the screen closes.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetOrdersn;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.util.CashierInputFilter;
import com.lc.qingchubao.util.CommonUtils;
import com.module.zfb.PayAction;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/*
    充值
 */

public class TopUpActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;

    @BoundView(R.id.ll_weixin)
    private LinearLayout ll_weixin;

    @BoundView(R.id.tv_pay)
    private TextView tv_pay;

    @BoundView(R.id.iv_zhifubao)
    private ImageView iv_zhifubao;

    @BoundView(R.id.iv_weixin)
    private ImageView iv_weixin;

    /**
     * "true" selects the PayAction route. Any other value, including this starting one, selects
     * the WeiXinPay route.
     */
    private String flag = "flase";

    @BoundView(R.id.ev_amount)
    private EditText ev_amount;

    /**
     * Set only by getOrdersn's success callback, so it holds null until the order number arrives.
     */
    private String out_trade_no;
    private String type;
    /**
     * Holds the trimmed amount text last sent through the WeiXinPay route.
     */
    private String settlement;

    /**
     * One request object per activity; initView fills user_id and type before executing it. onFail
     * only defers to the superclass and shows nothing.
     */
    private GetOrdersn getOrdersn = new GetOrdersn(new AsyCallBack<GetOrdersn.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrdersn.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            out_trade_no = info.out_trade_no;
        }

        @Override
        public void onFail(String toast, int type, Object t) throws Exception {
            super.onFail(toast, type, t);

        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        setBackTrue();
        setTitleName(getString(R.string.topup));
        // The right-hand title button opens the top-up record screen through startVerifyActivity.
        setRightName(getString(R.string.topuprecord), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyActivity(TopUpRecordActivity.class);
            }
        });
        initView();
    }

    private void initView() {
        ll_zhifubao.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        // hq marks the chosen option and hq2 the other. These starting icons match what a
        // ll_weixin tap sets, which agrees with flag's initial value.
        iv_weixin.setImageResource(R.mipmap.hq);
        iv_zhifubao.setImageResource(R.mipmap.hq2);
        getOrdersn.user_id= BaseApplication.BasePreferences.readUID();
        getOrdersn.type= "1";
        getOrdersn.execute(context);
       // Stores 充值 through saveType before any payment starts.
       BaseApplication.BasePreferences.saveType("充值");
        // Amount text is limited by CashierInputFilter as it is typed.
        InputFilter[] filters = {new CashierInputFilter()};
        ev_amount.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.tv_pay:
                // Checks run in order: empty text, an amount below 0.01, a fast repeat tap, then
                // the route choice. For example, "0.005" stops with the one-fen toast, while
                // "0.01" goes on.
                if (TextUtils.isEmpty(ev_amount.getText().toString().trim())) {

                    UtilToast.show(context, "请输入充值金额");
                } else {
                    if (0.01 > Double.valueOf(ev_amount.getText().toString().trim())) {
                        UtilToast.show(context,"请至少充值一分钱");
                    }else {
                        // A tap that isFastDoubleClick flags is ignored without any message.
                        if (!CommonUtils.isFastDoubleClick()) {
                            if (flag.equals("true")) {

                                // On success this refreshes the wallet and mine screens through
                                // their static hooks, if they are registered, and then finishes.
                                // onEnd does nothing.
                                PayAction pay = new PayAction(TopUpActivity.this) {
                                    @Override
                                    protected void onSuccess() {
                                        if(WalletActivity.onReFresh != null){
                                            WalletActivity.onReFresh.onrefresh();
                                        }
                                        if(MineFragment.onReFresh != null){
                                            MineFragment.onReFresh.onRefresh();
                                        }
                                        finish();
                                    }

                                    @Override
                                    protected void onEnd() {
                                    }
                                };

                                try {
                                    // The amount goes as the trimmed text the user typed, unlike
                                    // the WeiXinPay route, which converts it. Any exception is
                                    // printed and swallowed, so the screen stays open.
                                    pay.pay("请厨宝支付",BaseApplication.BasePreferences.readUID(),out_trade_no,ev_amount.getText().toString().trim(),"1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                Log.e("微信",out_trade_no+"钱"+ev_amount.getText().toString());

                               // Math.round is used instead of a cast because the product can fall
                               // just under a whole number. For example, 0.29*100 gives
                               // 28.999999999999996, which rounds to 29, while a cast would give
                               // 28.
                               settlement = ev_amount.getText().toString().trim();
                                // WeChat Pay takes the amount in fen
                                BaseApplication.WeiXinPay.setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl")
                                        .pay("请厨宝",out_trade_no,Math.round(Double.parseDouble(settlement)*100)+"",BaseApplication.BasePreferences.readUID());
                            }
                        }
                    }

                }
                break;
            case R.id.ll_zhifubao:
                // Selects the PayAction route and swaps the two check icons.
                flag = "true";
                iv_weixin.setImageResource(R.mipmap.hq2);
                iv_zhifubao.setImageResource(R.mipmap.hq);
                break;
            case R.id.ll_weixin:
                // Goes back to the default route and its icon state.
                flag = "flase";
                iv_weixin.setImageResource(R.mipmap.hq);
                iv_zhifubao.setImageResource(R.mipmap.hq2);
                break;
        }
    }

}
