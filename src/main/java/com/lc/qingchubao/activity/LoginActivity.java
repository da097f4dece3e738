/*
 * Logs a user in by phone and password. onClick validates the two fields, fills the shared
 * postLogin request and runs it. Its callback stores the session in
 * BaseApplication.BasePreferences, binds the push alias and city tags, then opens one of two
 * navigation screens chosen by account type. onCreate prefills the phone, and fills the password
 * only when the remember flag was saved as "true". The static onReFreshLogin lets another screen
 * close this one by calling onRefresh.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostLogin;
import com.lc.qingchubao.dialog.LoginDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_pwd)
    private EditText et_pwd;
    @BoundView(R.id.cb_remember_pwd)
    private CheckBox cb_remember_pwd;
    @BoundView(R.id.tv_login)
    private TextView tv_login;
    @BoundView(R.id.tv_register)
    private TextView tv_register;
    @BoundView(R.id.tv_forget_pwd)
    private TextView tv_forget_pwd;

    public static final String SETTINGS_ACT = "settings-act";

    /**
     * Static hook that is replaced on each onCreate, so it holds the most recently created login
     * screen, and onRefresh finishes that one.
     */
    public static OnReFresh onReFreshLogin;

    /**
     * One request object is reused across taps. phone and password are set on it just before
     * execute, and the success callback reads them back to save them.
     */
    private PostLogin postLogin = new PostLogin(new AsyCallBack<PostLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostLogin.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Response code "522" stops the login here: only a LoginDialog is shown, and nothing
            // is stored or navigated.
            if (info.code.equals("522")) {
                new LoginDialog(context).show();
                return;
            }
            BaseApplication.BasePreferences.saveUID(info.user_id);
            BaseApplication.BasePreferences.setIsLogin(true);
            BaseApplication.BasePreferences.setCustomId(info.type);
            BaseApplication.BasePreferences.savePwd(postLogin.password);
            BaseApplication.BasePreferences.saveUserName(postLogin.phone);
            // Stored as the string "true" or "false". onCreate compares it with "true" to decide
            // whether to refill the password.
            BaseApplication.BasePreferences.saveRememberPwb(cb_remember_pwd.isChecked() ? "true" : "false");
            // The push city id is overwritten only by a non-empty region, so an earlier saved city
            // stays when the response has none.
            if (!TextUtils.isEmpty(info.region_id)) {
                BaseApplication.BasePreferences.setPushCityId(info.region_id);
            }
            CommonCallback pushBack = new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i(SETTINGS_ACT, "绑定成功.");
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(SETTINGS_ACT, "绑定失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                }
            };
            // The push alias is the user id. Both the alias result and the tag result are only
            // logged through pushBack.
            PushServiceFactory.getCloudPushService().addAlias(info.user_id, pushBack);
            String tagStr = BaseApplication.BasePreferences.readPushCityId();
            // Tags are the saved city string split on spaces, so "12 34" binds the tags "12" and
            // "34". An empty string skips tag binding.
            if (tagStr.length() > 0) {
                PushServiceFactory.getCloudPushService().bindTag(1, tagStr.split(" "), null, pushBack);
            }
            UtilToast.show(context, toast);
            // Asks BaseApplication to finish both kinds of navigation screen before starting the
            // one for this account: type "1" opens NavigationActivity, and any other type opens
            // Navigation2Activity.
            BaseApplication.INSTANCE.finishActivity(NavigationActivity.class, Navigation2Activity.class);
            startVerifyActivity(info.type.equals("1") ? NavigationActivity.class : Navigation2Activity.class);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleName("登录");
        // 从启动页或引导页进入时下面没有页面，不显示返回
        if ("yes".equals(getIntent().getStringExtra("isFirst"))) {
            setHideLeftArrow();
        } else {
            setBackTrue();
        }
        et_phone.setText(BaseApplication.BasePreferences.readUserName());
        // Compared as a string with "true", which matches how the login callback saves it.
        if (BaseApplication.BasePreferences.getRememberPwd().equals("true")) {
            cb_remember_pwd.setChecked(true);
            et_pwd.setText(BaseApplication.BasePreferences.readPwd());
        }
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        // 找回密码后会打开新的登录页，旧的关闭
        onReFreshLogin = new OnReFresh() {
            @Override
            public void onRefresh() {
                finish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only one toast shows. The
                // password must be 6 to 12 ASCII letters or digits: "abc123" passes and "abc12"
                // fails.
                if (TextUtils.isEmpty(phone)) {
                    UtilToast.show(context, "请输入手机号");
                } else if (!UtilMatches.checkMobile(phone)) {
                    UtilToast.show(context, "请输入正确手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show(context, "请输入密码");
                } else if (!pwd.matches("^[a-zA-Z0-9]{6,12}+$")) {
                    UtilToast.show(context, "请输入6~12位数字或英文密码");
                } else {
                    // Both values are trimmed, so the password saved after login is the trimmed
                    // one.
                    postLogin.phone = phone;
                    postLogin.password = pwd;
                    postLogin.execute(context);
                }
                break;
            case R.id.tv_register:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                startVerifyActivity(ForgetPassActivity.class);
                break;
        }
    }

    /**
     * Single-method callback, reached only through the static onReFreshLogin.
     */
    public interface OnReFresh {
        void onRefresh();
    }
}
