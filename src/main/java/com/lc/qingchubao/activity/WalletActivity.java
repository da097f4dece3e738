/*
 * Shows the user's balance fetched through GetUserInfo and opens TopUpActivity from the top-up
 * button. initView stores a hook in the static onReFresh field so other screens can ask this one
 * to fetch the balance again; TopUpActivity does so after a successful PayAction payment.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetUserInfo;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/*
    我的钱包
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_top_up)
    private TextView tv_top_up;

    @BoundView(R.id.tv_balance)
    private TextView tv_balance;

    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The server's balance value is shown as received, with a ¥ prefix.
            tv_balance.setText("¥"+info.balances);
        }

        @Override
        public void onFail(String toast, int type, Object t) throws Exception {
            super.onFail(toast, type, t);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setBackTrue();
        setTitleName("我的钱包");
        initView();
        getUserInfo.user_id =BaseApplication.BasePreferences.readUID();
        getUserInfo.execute(context);
    }

    private void initView() {
        tv_top_up.setOnClickListener(this);
        // Each new WalletActivity replaces the hook. Once the activity is destroyed, isDestroyed
        // makes a later call do nothing, so no request is sent from a dead screen.
        onReFresh = new OnReFresh() {
            @Override
            public void onrefresh() {
                if (isDestroyed()) {
                    return;
                }
                getUserInfo.user_id =BaseApplication.BasePreferences.readUID();
                getUserInfo.execute(context);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_up:
               startVerifyActivity(TopUpActivity.class);
                break;
        }
    }
    /**
     * Static so other screens can reach it without a reference to this activity. It stays null
     * until a WalletActivity has run initView.
     */
    public static OnReFresh onReFresh = null;
    public interface OnReFresh{
        void onrefresh();
    }
}
