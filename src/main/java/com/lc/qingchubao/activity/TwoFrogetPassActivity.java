/*
 * Second step of a password reset: it takes phone and login from the launching intent, checks the
 * new password entered twice, and sends GetForgetPwd. On success it shows the server's message,
 * calls LoginActivity's refresh hook if set, stores "false" through saveRememberPwb, and opens
 * LoginActivity with isFirst set to "no".
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetForgetPwd;
import com.lc.qingchubao.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/*
    修改密码界面
 */
public class TwoFrogetPassActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_set_pass_word)
    private EditText et_set_pass_word;

    @BoundView(R.id.et__sure_pass_word)
    private EditText et__sure_pass_word;

    @BoundView(R.id.tv_complete)
    private TextView tv_complete;

    /**
     * Both come from intent extras and are passed to the request unchanged. getStringExtra gives
     * null when an extra is absent.
     */
    private String phone;
    private String login;
    private GetForgetPwd getForgetPwd = new GetForgetPwd(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            if(LoginActivity.onReFreshLogin != null){
                LoginActivity.onReFreshLogin.onRefresh();
            }
            BaseApplication.BasePreferences.saveRememberPwb("false");
            startActivity(new Intent(TwoFrogetPassActivity.this,LoginActivity.class).putExtra("isFirst","no"));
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
        setContentView(R.layout.activity_two_frogetpw);
        setBackTrue();
        setTitleName(getString(R.string.frogetepass));
        phone = getIntent().getStringExtra("phone");
        login = getIntent().getStringExtra("login");
        initView();
    }

    private void initView() {
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_complete:
                // Four checks run in order: new password empty, Validator.isPassword, confirmation
                // empty, then whether the two match. Each failure shows one toast and stops there.
                if (TextUtils.isEmpty(et_set_pass_word.getText().toString().trim())) {
                    UtilToast.show(context, "请输入新密码");
                } else {
                    if (!Validator.isPassword(et_set_pass_word.getText().toString().trim())) {
                        UtilToast.show(context, "密码输入错误，6-12位数字或英文");
                    } else {
                        if (TextUtils.isEmpty(et__sure_pass_word.getText().toString().trim())) {
                            UtilToast.show(context, "请输入确认新密码");
                        } else {
                            if (!et_set_pass_word.getText().toString().trim().equals(et__sure_pass_word.getText().toString().trim())) {
                                UtilToast.show(context, "两次密码输入的不一致");
                            } else {
                                // Fields are filled immediately before execute, so each tap sends
                                // the current values.
                                getForgetPwd.phone = phone;
                                getForgetPwd.login = login;
                                // The trimmed text is sent, the same form used in the match check,
                                // so spaces at either end never reach the server.
                                getForgetPwd.password = et_set_pass_word.getText().toString().trim();
                                getForgetPwd.execute(context);
                            }
                        }
                    }
                }
                break;
        }
    }
}
