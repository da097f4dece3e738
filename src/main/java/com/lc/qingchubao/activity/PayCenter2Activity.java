/*
 * Collects payment for an order whose details arrive in the launching Intent. On creation it posts
 * those details through PostAnswerins, and the reply supplies the trade number and the user's
 * balance shown on screen. Tapping a payment row sets flag to balance ("1"), WeChat ("2") or
 * Alipay ("3"), and the pay button dispatches on that value. A successful balance or Alipay
 * payment shows a success dialog chosen by tag; its confirm button refreshes any registered resume
 * screens and finishes a set of activities picked by how many resume ids were passed. All three
 * pay paths read out_trade_no, which stays null until the PostAnswerins reply has arrived.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostAnswerins;
import com.lc.qingchubao.conn.PostUserinfoPay;
import com.lc.qingchubao.dialog.PaySuccessDialog;
import com.lc.qingchubao.dialog.PaySuccessManagerDialog;
import com.module.zfb.PayAction;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 支付中心
 */
public class PayCenter2Activity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_pay)
    private TextView tv_pay;
    @BoundView(R.id.tv_real_pay)
    private TextView tv_real_pay;
    @BoundView(R.id.ll_weixin)
    private LinearLayout ll_weixin;
    @BoundView(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;
    @BoundView(R.id.ll_yue)
    private LinearLayout ll_yue;
    @BoundView(R.id.iv_weixin)
    private ImageView iv_weixin;//微信支付方式选择按钮
    @BoundView(R.id.iv_zhifubao)
    private ImageView iv_zhifubao;//支付宝支付方式选择按钮
    @BoundView(R.id.iv_yue)
    private ImageView iv_yue;//判断余额支付方式选择按钮
    @BoundView(R.id.tv_pay_center_balances)
    private TextView tv_pay_center_balances;//余额

    /**
     * Amount in yuan as a decimal string. It is shown with a ¥ prefix, sent unchanged as the
     * order's pay value and to Alipay, and converted to fen for WeChat.
     */
    private String money;
    /**
     * Expected to be "master" or "manager" and picks the success dialog and the activities to
     * finish. Any other value means a successful payment shows no dialog at all.
     */
    private String tag;
    private String master_id;
    private String problem;
    private String question_id;
    private String resume_id;
    private String balances;
    /**
     * Trade number taken from the PostAnswerins reply. It is null until that reply arrives, and
     * the selected payment method passes it on.
     */
    private String out_trade_no;
    private String proBle;
    /**
     * Read from the same extra as resume_id. An empty value means no resume is involved; otherwise
     * the count of comma-separated ids decides which screens close after success.
     */
    private String resumeId;//简历id，多个以逗号分隔
    private String guild_id, name, assess_name, needed, salary, address, street, content;
    /**
     * Selected payment method. It starts as "1", so pressing pay without touching a row pays from
     * the balance.
     */
    private String flag = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paycenter);
        setBackTrue();
        setTitleName("支付中心");

        // Every value comes from an Intent extra and is null when the caller did not put that
        // extra.
        tag = getIntent().getStringExtra("tag");
        money = getIntent().getStringExtra("money");
        master_id = getIntent().getStringExtra("master_id");
        problem = getIntent().getStringExtra("problem");
        resume_id = getIntent().getStringExtra("resume_id");
        question_id = getIntent().getStringExtra("question_id");
        // resumeId and resume_id hold the same extra. resume_id is sent with the order, while
        // resumeId is saved to preferences and drives navigation after payment.
        resumeId = getIntent().getStringExtra("resume_id");
        BaseApplication.BasePreferences.saveEresumeId(resumeId);
        guild_id = getIntent().getStringExtra("guild_id");
        name = getIntent().getStringExtra("name");
        assess_name = getIntent().getStringExtra("assess_name");
        needed = getIntent().getStringExtra("needed");
        salary = getIntent().getStringExtra("salary");
        address = getIntent().getStringExtra("address");
        street = getIntent().getStringExtra("street");
        content = getIntent().getStringExtra("content");

        // 需要支付的价格
        Log.e("dr", "money = " + money);
        Log.e("dr", "master_id = " + master_id);
        Log.e("dr", "problem = " + problem);
        // Shown straight away from the extra, before the server request below has replied.
        tv_real_pay.setText("¥" + money);

        initView();


        // postAnswerins is created by a field initializer, so it exists before onCreate runs.
        // Several fields are renamed on the way: assess_name goes as store_name, needed as demand,
        // salary as money and street as block, while pay carries the amount. The execute call is
        // asynchronous, and its reply is handled by the callback on the field itself.
        postAnswerins.user_id = BaseApplication.BasePreferences.readUID();
        postAnswerins.problem = problem;
        postAnswerins.master_id = master_id;
        postAnswerins.pay = money;
        postAnswerins.guild_id = guild_id;
        postAnswerins.question_id = question_id;
        postAnswerins.resume_id = resume_id;
        postAnswerins.name = name;
        postAnswerins.store_name = assess_name;
        postAnswerins.demand = needed;
        postAnswerins.money = salary;
        postAnswerins.address = address;
        postAnswerins.block = street;
        postAnswerins.content = content;
        postAnswerins.execute(context);
    }


    /**
     * The pay button and the three method rows share this activity as their click listener.
     */
    private void initView() {
        tv_pay.setOnClickListener(this);
        ll_zhifubao.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // Balance payment sends only the trade number; success and failure come back
                // through the postUserinfoPay callbacks.
                if (flag.equals("1")) {
                    postUserinfoPay.out_trade_no = out_trade_no;
                    postUserinfoPay.execute(context);
                } else if (flag.equals("2")) {
                    // Before launching WeChat this records the type "大师支付" in preferences. This
                    // branch shows no dialog itself.
                    BaseApplication.BasePreferences.saveType("大师支付");
                    // The WeChat amount is sent as a whole-number string: the yuan value in fen,
                    // rounded to the cent. For example, "12.5" becomes "1250". out_trade_no
                    // comes from the PostAnswerins reply, so this branch relies on that call
                    // having returned first.
                    BaseApplication.WeiXinPay.setNotifyUrl("http://203.0.113.10/index.php/interfaces/Wxpay/notifyurl").pay("请厨宝", out_trade_no, "" + Math.round(100 * Double.parseDouble(money)), BaseApplication.BasePreferences.readUID());
                } else if (flag.equals("3")) {
                    // Alipay path. Its onSuccess repeats the dialog and navigation logic of the
                    // balance callback, so a change to one usually needs the same change in the
                    // other.
                    PayAction payAction = new PayAction(this) {
                        @Override
                        protected void onSuccess() {
                            if (tag.equals("master")) {
                                new PaySuccessDialog(PayCenter2Activity.this.context) {
                                    @Override
                                    public void onSure() {
                                        dismiss();
                                        // With no resume id, only the answer screens and this
                                        // activity close. With one id, for example "12", both
                                        // refresh hooks run before the wider set of screens
                                        // closes. With several ids, for example "12,15", which
                                        // splits into 2, only ReceivedResumeActivity is refreshed
                                        // because ResumeDetailsActivity is closed instead. Java's
                                        // split drops trailing empty strings, so "12," still
                                        // counts as one id.
                                        if (resumeId.equals("")) {
                                            BaseApplication.INSTANCE.finishActivity(MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                                        } else if (resumeId.split(",").length == 1) {
                                            if (ResumeDetailsActivity.onReFresh != null) {
                                                ResumeDetailsActivity.onReFresh.onRefresh();
                                            }
                                            if (ReceivedResumeActivity.onReFresh != null) {
                                                ReceivedResumeActivity.onReFresh.onRefresh();
                                            }
                                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, PayCenterActivity.class, ManagerEvaluatePayActivity.class, MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                                        } else if (resumeId.split(",").length > 1) {
                                            if (ReceivedResumeActivity.onReFresh != null) {
                                                ReceivedResumeActivity.onReFresh.onRefresh();
                                            }
                                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, ResumeDetailsActivity.class, PayCenterActivity.class, MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                                        }
                                    }
                                }.show();
                            } else if (tag.equals("manager")) {
                                // Manager variant. Where the master variant closes
                                // MasterVideoAnswerActivity, this one closes
                                // ChooseLabourUnionActivity.
                                new PaySuccessManagerDialog(PayCenter2Activity.this.context) {
                                    @Override
                                    public void onSure() {
                                        dismiss();
                                        if (resumeId.equals("")) {
                                            BaseApplication.INSTANCE.finishActivity(ChooseLabourUnionActivity.class, ManagerEvaluatePayActivity.class, PayCenter2Activity.class);
                                        } else if (resumeId.split(",").length == 1) {
                                            if (ResumeDetailsActivity.onReFresh != null) {
                                                ResumeDetailsActivity.onReFresh.onRefresh();
                                            }
                                            if (ReceivedResumeActivity.onReFresh != null) {
                                                ReceivedResumeActivity.onReFresh.onRefresh();
                                            }
                                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, ManagerEvaluatePayActivity.class, PayCenterActivity.class, ChooseLabourUnionActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                                        } else if (resumeId.split(",").length > 1) {
                                            if (ReceivedResumeActivity.onReFresh != null) {
                                                ReceivedResumeActivity.onReFresh.onRefresh();
                                            }
                                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, ResumeDetailsActivity.class, PayCenterActivity.class, ChooseLabourUnionActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                                        }
                                    }
                                }.show();
                            }
                        }

                        // Nothing needs resetting when the Alipay flow ends.
                        @Override
                        protected void onEnd() {
                        }
                    };
                    // Any exception thrown while starting Alipay is only printed, and the user
                    // sees no message.
                    try {
                        payAction.pay("请厨宝支付", BaseApplication.BasePreferences.readUID(), out_trade_no, money, "2");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Each row sets flag and swaps the icons: hq marks the chosen method and hq2 the other
            // two, so exactly one row appears selected.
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
     * Handles the reply to the request sent in onCreate. It stores the trade number every pay path
     * needs and shows the balance as "余额：¥x元".
     */
    private PostAnswerins postAnswerins = new PostAnswerins(new AsyCallBack<PostAnswerins.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostAnswerins.Info info) throws Exception {
            balances = info.balances;
            out_trade_no = info.out_trade_no;
            tv_pay_center_balances.setText("余额：¥" + info.balances + "元");
        }
    });

    //用余额支付的接口
    private PostUserinfoPay postUserinfoPay = new PostUserinfoPay(new AsyCallBack() {
        // Success of a balance payment. The dialog and navigation choices match the Alipay
        // onSuccess: tag picks the dialog, and resumeId picks what to refresh and close.
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (tag.equals("master")) {
                new PaySuccessDialog(PayCenter2Activity.this.context) {
                    @Override
                    public void onSure() {
                        dismiss();
                        // The same three cases apply: an empty id, exactly one id, or several
                        // comma-separated ids.
                        if (resumeId.equals("")) {
                            BaseApplication.INSTANCE.finishActivity(MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                        } else if (resumeId.split(",").length == 1) {
                            if (ResumeDetailsActivity.onReFresh != null) {
                                ResumeDetailsActivity.onReFresh.onRefresh();
                            }
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();
                            }
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, PayCenterActivity.class, ManagerEvaluatePayActivity.class, MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                        } else if (resumeId.split(",").length > 1) {
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();
                            }
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, ResumeDetailsActivity.class, PayCenterActivity.class, MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                        }
                    }
                }.show();
            } else if (tag.equals("manager")) {
                new PaySuccessManagerDialog(PayCenter2Activity.this.context) {
                    @Override
                    public void onSure() {
                        dismiss();
                        // With no resume id, the manager flow closes the union-choice and
                        // evaluate-pay screens together with this one.
                        if (resumeId.equals("")) {
                            BaseApplication.INSTANCE.finishActivity(ChooseLabourUnionActivity.class, ManagerEvaluatePayActivity.class, PayCenter2Activity.class);
                        } else if (resumeId.split(",").length == 1) {
                            if (ResumeDetailsActivity.onReFresh != null) {
                                ResumeDetailsActivity.onReFresh.onRefresh();
                            }
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();
                            }
                            // This lists the same classes as the Alipay manager single-id case, in
                            // a different order.
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, PayCenterActivity.class, ChooseLabourUnionActivity.class, ManagerEvaluatePayActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                        } else if (resumeId.split(",").length > 1) {
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();
                            }
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class, ResumeDetailsActivity.class, PayCenterActivity.class, ChooseLabourUnionActivity.class, MasterVideoAnswerDetailsActivity.class, PayCenter2Activity.class);
                        }
                    }
                }.show();
            }
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            // Shows the server's message and leaves this screen open, so the user can pick another
            // method and pay again.
            super.onFail(toast, type, o);
            UtilToast.show(PayCenter2Activity.this.context, toast);
        }
    });
}
