/*
 * First step of password recovery: it sends an SMS code for an account and phone through
 * postSendSms, then checks the typed code against the one returned before opening
 * TwoFrogetPassActivity with the phone and account. realCode and codePhone are set only by a
 * successful send, so Next fails until one has happened, and the code must be entered for the same
 * phone it was sent to. After each successful send, countTime shows a 61-second countdown on the
 * disabled get-code button.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostSendSms;
import com.lc.qingchubao.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 忘记密码
 */

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.tv_get_code)
    private TextView tv_get_code;
    @BoundView(R.id.et_account)
    private EditText et_account;
    @BoundView(R.id.et_froget_phone)
    private EditText et_froget_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.tv_next)
    private TextView tv_next;
    private String realCode;
    // the phone the code was sent to: the code counts for that phone only
    private String codePhone;

    /**
     * Ticks every second for 61 s; the isFinishing checks keep it from updating a screen that is
     * closing.
     */
    private CountDownTimer countTime = new CountDownTimer(61 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!ForgetPassActivity.this.isFinishing()) {
                // Integer division drops the remainder, e.g. 60999 ms shows 60s.
                tv_get_code.setText(millisUntilFinished / 1000 + "s后重新获取");
            }
        }

        @Override
        public void onFinish() {
            if (!ForgetPassActivity.this.isFinishing()) {
                // Re-enables the button so a new code can be requested once the countdown ends.
                tv_get_code.setText("重新获取验证码");
                tv_get_code.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        setBackTrue();
        setTitleName(getString(R.string.frogetepass));
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_next.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }

    private PostSendSms postSendSms = new PostSendSms(new AsyCallBack<PostSendSms.Info>() {

        @Override
        public void onSuccess(String toast, int type, PostSendSms.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            realCode = info.SMScode;
            // Reads the phone this request was sent with, pairing the stored code with that
            // number.
            codePhone = postSendSms.phone;
            tv_get_code.setEnabled(false);
            countTime.start();
            UtilToast.show(context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
            // Stops any running countdown and restores the button so the user can retry at once.
            countTime.cancel();
            tv_get_code.setEnabled(true);
            tv_get_code.setText("获取验证码");
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    UtilToast.show(context, "请输入账号");
                } else if (TextUtils.isEmpty(et_froget_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入手机号");
                } else if (!Validator.isMobile(et_froget_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确手机号");
                } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    UtilToast.show(context, "请输入验证码");
                } else if (!et_code.getText().toString().trim().equals(realCode) || !et_froget_phone.getText().toString().trim().equals(codePhone)) {
                    UtilToast.show(context, "请输入正确的验证码");
                } else {
                    startActivity(new Intent(context, TwoFrogetPassActivity.class)
                            .putExtra("phone", et_froget_phone.getText().toString().trim())
                            .putExtra("login",et_account.getText().toString().trim()));
                }
                break;
            case R.id.tv_get_code:
                // Same account and phone checks as Next, except that no code is needed yet.
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    UtilToast.show(context, "请输入账号");
                } else if (TextUtils.isEmpty(et_froget_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入手机号");
                } else if (!Validator.isMobile(et_froget_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确手机号");
                } else {
                    // The request carries the account as login together with the phone, so both
                    // fields must be filled before a code is sent.
                    postSendSms.type = "2";
                    postSendSms.phone = et_froget_phone.getText().toString().trim();
                    postSendSms.login = et_account.getText().toString().trim();
                    postSendSms.execute(context);
                }
                break;
        }
    }
}
