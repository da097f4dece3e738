/*
 * Collects a city union's name, a manager's name, a mobile number used as the login account, an
 * initial password, an email and an address, then posts them together with the stored user id. The
 * title bar's right button starts submission. The fields are checked in a fixed order, and the
 * first failure shows a toast and stops, so the request runs only after every check passes. On
 * success a confirmation dialog closes the screen when confirmed; on failure the server's message
 * is shown.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostAddCityLabourUnion;
import com.lc.qingchubao.dialog.SubmitApplyDialog;
import com.lc.qingchubao.util.Validator;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 添加市级工会账号页
 */

public class AddCityLabourUnionActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.et_labour_union_name)
    private EditText et_labour_union_name;      //工会名称
    @BoundView(R.id.et_manager)
    private EditText et_manager;                //负责人姓名
    @BoundView(R.id.et_account)
    private EditText et_account;                //登录账号
    @BoundView(R.id.et_initial_pwd)
    private EditText et_initial_pwd;            //初始密码
    @BoundView(R.id.et_email)
    private EditText et_email;                  //邮箱
    @BoundView(R.id.et_address)
    private EditText et_address;                //联系地址
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;                 //整体背景（用来处理点击空白隐藏键盘）
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;      //提交申请

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city_labour_union);
        setTitleName(getString(R.string.tv_add_city_labour_union));
        setBackTrue();
        setRightName(getString(R.string.tv_submit_apply), R.color.colorWhite, this);

        // Both the title's right area and the background route to onClick, which tells them apart
        // by view id.
        rl_title_right.setOnClickListener(this);
        ll_bg.setOnClickListener(this);

        //光标移到最后
        et_labour_union_name.setSelection(et_labour_union_name.getText().length());
        et_manager.setSelection(et_manager.getText().length());
        et_account.setSelection(et_account.getText().length());
        et_initial_pwd.setSelection(et_initial_pwd.getText().length());
        et_email.setSelection(et_email.getText().length());
        et_address.setSelection(et_address.getText().length());
        //按空格时不生效
        setEditTextInhibitInputSpace(et_initial_pwd);


    }

    /**
     * 限制EditText不能输入空格
     *
     * @param editText 要限制的输入框
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // setFilters replaces the field's whole filter array, so this filter ends up the only one
        // on the password field.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion whose text is exactly one space is blocked: returning "" drops
                // it, while null keeps the input unchanged. A pasted "a b" does not equal " " and
                // still goes in.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_right://提交

                // Only the first three values are trimmed. The password, email and address are
                // taken as typed, so surrounding spaces reach both the checks and the request.
                String labourUnion = et_labour_union_name.getText().toString().trim();
                String manager = et_manager.getText().toString().trim();
                String account = et_account.getText().toString().trim();
                String pwd = et_initial_pwd.getText().toString();
                String email = et_email.getText().toString();
                String address = et_address.getText().toString();

                // matches() tests the whole string against this. "abc123" passes with six letters
                // and digits, "abc12" fails with five, and "abc 123" fails because of the space.
                final String pattern = "^[a-zA-Z0-9]{6,12}+$";  //只能包含数字字母，长度为6-12

                // Each check that fails shows its toast and returns before the request object is
                // touched, so a failed submit sends nothing.
                if (TextUtils.isEmpty(labourUnion)) {
                    UtilToast.show(context, "请输入公会名称");
                    return;
                }
                if (TextUtils.isEmpty(manager)) {
                    UtilToast.show(context, "请输入负责人姓名");
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    UtilToast.show(context, "请输入联系电话");
                    return;
                }
                // The login account must also pass Validator.isMobile, which is why the
                // empty-field toast asks for a phone number.
                if (!Validator.isMobile(account)) {
                    UtilToast.show(context, "请输入正确的联系电话");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    UtilToast.show(context, "请输入初始密码");
                    return;
                }
                // The password is checked twice: first for being empty, then against the 6 to 12
                // letters-or-digits pattern.
                if (!pwd.matches(pattern)) {
                    UtilToast.show(context, "请输入6-12位数字或英文密码");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    UtilToast.show(context, "请输入邮箱");
                    return;
                }
                if (!Validator.isEmail(email)) {
                    UtilToast.show(context, "邮箱格式错误");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    UtilToast.show(context, "请输入联系地址");
                    return;
                }

                // One request object held in a field is reused for every submit; each field is
                // overwritten before execute, and results arrive in the callback declared with it
                // below.
                postAddCityLabourUnion.user_id = BaseApplication.BasePreferences.readUID();
                postAddCityLabourUnion.user_name = labourUnion;
                postAddCityLabourUnion.name = manager;
                postAddCityLabourUnion.mobile = account;
                postAddCityLabourUnion.password = pwd;
                postAddCityLabourUnion.email = email;
                postAddCityLabourUnion.address = address;
                postAddCityLabourUnion.execute(this);

                break;
            case R.id.ll_bg:
                //点击空白处隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Flag 0 hides the keyboard opened from any field, since the token is the
                // window's, not a field's.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    //添加市级公会账号
    private PostAddCityLabourUnion postAddCityLabourUnion = new PostAddCityLabourUnion(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object data, Object extra) throws Exception {
            // Confirming dismisses the dialog and then finishes the activity, returning to the
            // previous screen.
            SubmitApplyDialog submitApplyDialog = new SubmitApplyDialog(context) {
                @Override
                public void onSure() {
                    dismiss();
                    finish();
                }
            };
            submitApplyDialog.show();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // On failure the screen stays open with the entered values, so the user can correct
            // them and submit again.
            UtilToast.show(context, toast);
        }
    });

}
