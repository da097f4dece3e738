/*
 * Changes the logged-in user's password. The form is checked against the stored password and a
 * 6–12 letters-or-digits rule, and then the new password is posted with the user id. On success
 * the saved login state is cleared and the login screen opens. On failure only the server's
 * message is shown.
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
import com.lc.qingchubao.conn.PostUpdatePwd;
import com.lc.qingchubao.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.et_old_password)
    private EditText et_old_password;
    @BoundView(R.id.et_new_password)
    private EditText et_new_password;
    @BoundView(R.id.tv_change_submit)
    private TextView tv_change_submit;
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;
    /**
     * Whole-string match of 6 to 12 ASCII letters or digits: "abc123" passes, while "abc12" (five
     * characters) and "abc_123" (underscore) fail.
     */
    private String pattern = "^[a-zA-Z0-9]{6,12}+$";
    private PostUpdatePwd postUpdatePwd = new PostUpdatePwd(new AsyCallBack() {

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context,toast);
            // Logs the user out locally: remember-password is turned off, the stored password is
            // replaced, the login and recruit flags become false and the recruit-message count
            // becomes zero.
            BaseApplication.BasePreferences.saveRememberPwb("false");
            BaseApplication.BasePreferences.savePwd(et_new_password.getText().toString());
            BaseApplication.BasePreferences.setIsLogin(false);//修改密码后要求重新登录
            BaseApplication.BasePreferences.setIsRecruit(false);
            BaseApplication.BasePreferences.saveRecruitMsg(0);
            // The static refresh hook is checked for null first. When it is set, it refreshes the
            // mine page and clears that page's messages.
            if (MineFragment.onReFresh != null){
                MineFragment.onReFresh.onRefresh();
                MineFragment.onReFresh.ClearMsg();
            }
            startActivity(new Intent(ChangePassActivity.this,LoginActivity.class).putExtra("isFirst","no"));
            finish();

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context,toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chagepass);
        setBackTrue();

        setTitleName(getString(R.string.changepass));

        initView();
    }


    private void initView() {
        tv_change_submit.setOnClickListener(this);
        tv_phone.setText(BaseApplication.BasePreferences.readUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.tv_change_submit:
                // Checks run in order and stop at the first failure, each with its own toast: old
                // password present, old password equal to the stored one (compared untrimmed), new
                // password present, new different from old, and new matching the pattern.
                if(TextUtils.isEmpty(et_old_password.getText().toString().trim())){
                    UtilToast.show(context,"请输入旧密码");
                }else if(!BaseApplication.BasePreferences.readPwd().equals(et_old_password.getText().toString())){
                    UtilToast.show(context,"请输入正确的旧密码");
                }else if(TextUtils.isEmpty(et_new_password.getText().toString().trim())){
                    UtilToast.show(context,"请输入新密码");
                }else if(et_new_password.getText().toString().equals(et_old_password.getText().toString())){
                    UtilToast.show(context,"新密码不能与旧密码相同");
                }else if(!et_new_password.getText().toString().trim().matches(pattern)){
                    UtilToast.show(context,"请输入6-12位数字或英文密码");
                }else {
                    // The user id goes into the request's login field, and the server receives the
                    // trimmed new password.
                    postUpdatePwd.login = BaseApplication.BasePreferences.readUID();
                    postUpdatePwd.password = et_new_password.getText().toString().trim();
                    postUpdatePwd.execute(context);
                }
                break;
        }
    }
}
