/*
 * Collects a withdrawal amount, bank name and card number, checks them against the balance passed
 * in the launching intent, and posts them through PostWithDrawal. onCreate must run first, because
 * it reads the "balance" extra that the amount check parses and attaches the click listeners and
 * the CashierInputFilter. A submit tap runs the checks in a fixed order and stops at the first
 * failure with a toast. A successful reply opens ApplyCashDialog, and its confirmation closes the
 * screen.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostWithDrawal;
import com.lc.qingchubao.dialog.ApplyCashDialog;
import com.lc.qingchubao.util.CashierInputFilter;
import com.lc.qingchubao.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ApplyCashActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_cash_num)
    private EditText et_cash_num;
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;
    @BoundView(R.id.et_bank)
    private EditText et_bank;

    @BoundView(R.id.et_bank_account)
    private EditText et_bank_account;

    @BoundView(R.id.tv_submit_apply)
    private TextView tv_submit_apply;
    /**
     * Balance text from the launching intent's "balance" extra, parsed as a double by the
     * over-balance check.
     */
    private String balance;

    private ApplyCashDialog applyCashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cash);
        setTitleName(getString(R.string.tv_apply_cash));
        setBackTrue();
        balance = getIntent().getStringExtra("balance");

        tv_submit_apply.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
        InputFilter[] filters = {new CashierInputFilter()};
        et_cash_num.setFilters(filters);
    }

    /**
     * Built once with the activity and reused for every submit, because onClick overwrites its
     * fields before each execute. On success the server message is held until the user confirms
     * the dialog, then shown, and the dialog and activity close. On failure the message is shown
     * at once and the form stays as typed.
     */
    private PostWithDrawal postWithDrawal = new PostWithDrawal(new AsyCallBack() {
        @Override
        public void onSuccess(final String toast, int type, Object data, Object extra) throws Exception {
            applyCashDialog = new ApplyCashDialog(context) {
                @Override
                public void onSure() {
                    UtilToast.show(context, toast);
                    dismiss();
                    finish();
                }
            };
            applyCashDialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }


    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bg:
                // Tapping the background hides the soft keyboard, using the tapped view's window
                // token to identify the window.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.tv_submit_apply:
                String cash = et_cash_num.getText().toString().trim();
                String bank = et_bank.getText().toString().trim();
                String account = et_bank_account.getText().toString().trim();
                // The first failing check wins. For example, an amount of 0.5 that passes the
                // format check is stopped by the 1 yuan minimum, and 150 against a balance of 100
                // is stopped as over the balance before the bank fields are looked at.
                if (TextUtils.isEmpty(cash)) {
                    UtilToast.show(context, "请输入提现金额");
                } else if (!Validator.isCash(cash)) {
                    UtilToast.show(context, "请输入正确提现金额");
                } else if (Double.parseDouble(et_cash_num.getText().toString().trim()) < 1) {
                    UtilToast.show(context, "提现金额必须满1元");
                } else if (Double.parseDouble(cash) > Double.parseDouble(balance)) {
                    UtilToast.show(context, "提现金额超出余额");
                } else if (TextUtils.isEmpty(bank)) {
                    UtilToast.show(context, "请输入开户行");
                } else if (TextUtils.isEmpty(account)) {
                    UtilToast.show(context, "请输入银行卡号");
                }else if (!Validator.isBankNum(account)){
                    UtilToast.show(context, "请输入正确银行卡号，避免造成金钱损失");
                } else {
                    // The user id is read from stored preferences at submit time, not taken from
                    // the intent.
                    postWithDrawal.user_id = BaseApplication.BasePreferences.readUID();
                    postWithDrawal.money = cash;

                    postWithDrawal.bank=bank;
                    postWithDrawal.number=account;
                    postWithDrawal.execute(this);
                }
                break;
        }
    }
}
