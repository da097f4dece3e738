/*
 * Receives WeChat payment results and, on success, refreshes or closes the app screens tied to the
 * payment type stored in preferences. Both onCreate and onNewIntent hand the incoming intent to
 * the shared BaseApplication.WeiXinPay, which calls back into onReq or onResp with this activity
 * as the handler. onResp reads the stored type, fires static onReFresh listeners on other screens
 * when they are set, and finishes payment screens through BaseApplication.INSTANCE. It then calls
 * Http.getInstance().dismiss() and closes this activity.
 */
package com.lc.qingchubao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.activity.ChooseLabourUnionActivity;
import com.lc.qingchubao.activity.ConsultDetailsActivity;
import com.lc.qingchubao.activity.ManagerEvaluatePayActivity;
import com.lc.qingchubao.activity.MasterActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerDetailsActivity;
import com.lc.qingchubao.activity.PayCenter2Activity;
import com.lc.qingchubao.activity.PayCenterActivity;
import com.lc.qingchubao.activity.ReceivedResumeActivity;
import com.lc.qingchubao.activity.ResumeDetailsActivity;
import com.lc.qingchubao.activity.ResumePaySuccessActivity;
import com.lc.qingchubao.activity.TopPublishActivity;
import com.lc.qingchubao.activity.TopUpActivity;
import com.lc.qingchubao.activity.WalletActivity;
import com.lc.qingchubao.fragment.MineFragment;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zcx.helper.http.Http;
import com.zcx.helper.util.UtilToast;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	
	private IWXAPI api;
    private Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.WeiXinPay.handleIntent(getIntent(),this);

    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replaces the stored intent so the next line hands over the new result rather than the
        // one that first launched the activity.
        setIntent(intent);
        BaseApplication.WeiXinPay.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("微信支付回调",""+resp.getType());
        // Only pay responses are handled here; any other type is just logged, and the dismiss and
        // finish below still run.
        if (resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only -1 and 0 have cases; any other code shows nothing and goes straight to the
            // closing steps.
            switch (resp.errCode) {
                // A -1 code shows a failure toast listing configuration causes; nothing is
                // refreshed or closed besides this activity.
                case -1:
                    UtilToast.show(this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
                    break;
                case 0:
                    UtilToast.show(this, "支付成功");
                    // readType() picks the follow-up, and a value matching no branch gets only the
                    // toast. For both resume types the pay centre is closed and
                    // ResumePaySuccessActivity is opened, carrying the same type string as an
                    // extra.
                    if (BaseApplication.BasePreferences.readType().equals("单条简历")){
                        BaseApplication.INSTANCE.finishActivity(PayCenterActivity.class);
                        startActivity(new Intent(this, ResumePaySuccessActivity.class).putExtra("type","单条简历"));

                    } else if (BaseApplication.BasePreferences.readType().equals("合计简历")) {
                        startActivity(new Intent(this, ResumePaySuccessActivity.class).putExtra("type","合计简历"));
                        BaseApplication.INSTANCE.finishActivity(PayCenterActivity.class);


                    }else if(BaseApplication.BasePreferences.readType().equals("问题")){
                        // Each static listener is null-checked, so a screen that never set one is
                        // simply skipped.
                        if (ConsultDetailsActivity.onReFresh!=null) {
                            ConsultDetailsActivity.onReFresh.onRefresh();
                        }

                        BaseApplication.INSTANCE.finishActivity(PayCenterActivity.class);
                    }else if (BaseApplication.BasePreferences.readType().equals("充值")){
                        BaseApplication.INSTANCE.finishActivity(TopUpActivity.class);


                        // A top-up refreshes both the wallet screen and MineFragment, each only
                        // when its listener is set.
                        if (WalletActivity.onReFresh!=null) {
                            WalletActivity.onReFresh.onrefresh();

                        }

                        if (MineFragment.onReFresh!=null) {
                            MineFragment.onReFresh.onRefresh();
                        }

                    }else if (BaseApplication.BasePreferences.readType().equals("大师支付")){

                        // getEresumeId() chooses the path, and an empty value closes only the
                        // video-answer screens. The empty test has to come first, because
                        // splitting an empty string still yields one element and would otherwise
                        // match the single-id branch.
                        if (BaseApplication.BasePreferences.getEresumeId().equals("")){
                            //视频问答
                            BaseApplication.INSTANCE.finishActivity(PayCenter2Activity.class,MasterVideoAnswerActivity.class,
                                    MasterVideoAnswerDetailsActivity.class,ChooseLabourUnionActivity.class,ManagerEvaluatePayActivity.class);

                        } else if (BaseApplication.BasePreferences.getEresumeId().split(",").length==1) {
                            //电子简历详情
                            if (ResumeDetailsActivity.onReFresh!=null) {
                                ResumeDetailsActivity.onReFresh.onRefresh();
                            }
                            //收到简历的刷新
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();

                            }

                            // Example: an id of "42" splits into one part, so both resume screens
                            // refresh and the whole payment chain closes; "42,57" splits into two
                            // parts and goes to the branch below.
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class,MasterActivity.class,
                                    PayCenterActivity.class,MasterVideoAnswerActivity.class,ManagerEvaluatePayActivity.class,
                                    MasterVideoAnswerDetailsActivity.class,PayCenter2Activity.class);

                        }else if(BaseApplication.BasePreferences.getEresumeId().split(",").length>1) {
                            //收到简历的刷新
                            if (ReceivedResumeActivity.onReFresh != null) {
                                ReceivedResumeActivity.onReFresh.onRefresh();

                            }
                            // With several ids, ResumeDetailsActivity is finished rather than
                            // refreshed, while ReceivedResumeActivity is still refreshed above.
                            BaseApplication.INSTANCE.finishActivity(ResumePaySuccessActivity.class, MasterActivity.class,ResumeDetailsActivity.class, PayCenterActivity.class, MasterVideoAnswerActivity.class, MasterVideoAnswerDetailsActivity.class,PayCenter2Activity.class);

                        }



                    } else if (BaseApplication.BasePreferences.readType().equals("招聘")){
                        //发布记录：置顶发布页显示发布成功的对话框
                        if (TopPublishActivity.onReFresh != null) {
                            // Only the listener fires here; no activity is finished for this type.
                            TopPublishActivity.onReFresh.onRefresh();
                        }
                    }
                    break;

            }
        }else{
            Log.e("Aaaa","进来啦 ？？");

        }
        // Runs for every response, pay or not, so each callback ends by closing this activity.
        Http.getInstance().dismiss();
        finish();
    }
}
