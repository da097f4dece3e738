/*
 * Collects a guild manager evaluation request and hands it to PayCenter2Activity for payment. The
 * amount, the guild id and the resume id come from the intent. Salary and address are picked on
 * other screens, and the CallBack registered with setAppCallBack receives their texts, filling
 * tv_salary, tv_address and cityId. Tapping pay checks seven fields in order and forwards all of
 * them with the tag "manager".
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

/**
 * 公会经理评估：填写评估需求后去支付
 */
public class ManagerEvaluatePayActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_guild_name)
    private TextView tv_guild_name;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_store_name)
    private EditText et_store_name;
    @BoundView(R.id.et_needed)
    private EditText et_needed;
    @BoundView(R.id.ll_salary)
    private LinearLayout ll_salary;
    @BoundView(R.id.tv_salary)
    private TextView tv_salary;
    @BoundView(R.id.ll_adress)
    private LinearLayout ll_adress;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.et_street)
    private EditText et_street;
    @BoundView(R.id.et_content)
    private EditText et_content;
    @BoundView(R.id.tv_pay)
    private TextView tv_pay;

    /**
     * cityId starts empty and holds the last region chosen. It is passed back to the city picker
     * as "reg_id", so the picker can start from the current choice. The other three values are
     * read from the intent once, in onCreate.
     */
    private String pay, guild_id, resume_id, cityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_evaluate_pay);
        setTitleName("公会经理评估");
        setBackTrue();
        pay = getIntent().getStringExtra("pay");
        guild_id = getIntent().getStringExtra("guild_id");
        resume_id = getIntent().getStringExtra("resume_id");
        tv_guild_name.setText(getIntent().getStringExtra("guild_name"));
        tv_pay.setText("支付提交：¥" + pay);
        ll_salary.setOnClickListener(this);
        ll_adress.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        setAppCallBack(new CallBack());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_salary:
                // The salary screen reports its result through CallBack.setSalary and does not use
                // an activity result.
                startVerifyActivity(SalaryActivity.class);
                break;
            case R.id.ll_adress:
                // The title is sent empty, and "city" is set to "address" for the picker. The
                // chosen address comes back through CallBack.setAddress.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "address").putExtra("title", "").putExtra("reg_id", cityId));
                break;
            case R.id.tv_pay:
                // values and hints are parallel arrays. The first empty value shows the hint at
                // the same index: an empty salary (index 3) toasts "请选择薪资", and nothing is
                // submitted.
                String[] values = {text(et_name), text(et_store_name), text(et_needed), text(tv_salary), text(tv_address), text(et_street), text(et_content)};
                String[] hints = {"请输入您的姓名", "请输入店名", "请输入需求", "请选择薪资", "请选择地址", "请输入街道", "请输入描述"};
                for (int i = 0; i < values.length; i++) {
                    if (TextUtils.isEmpty(values[i])) {
                        UtilToast.show(context, hints[i]);
                        return;
                    }
                }
                // The indexes here must match the order of values above. master_id, problem and
                // question_id are sent as empty strings on this path.
                startActivity(new Intent(context, PayCenter2Activity.class)
                        .putExtra("tag", "manager")
                        .putExtra("money", pay)
                        .putExtra("guild_id", guild_id)
                        .putExtra("resume_id", resume_id)
                        .putExtra("name", values[0])
                        .putExtra("assess_name", values[1])
                        .putExtra("needed", values[2])
                        .putExtra("salary", values[3])
                        .putExtra("address", values[4])
                        .putExtra("street", values[5])
                        .putExtra("content", values[6])
                        .putExtra("master_id", "")
                        .putExtra("problem", "")
                        .putExtra("question_id", ""));
                break;
        }
    }

    /**
     * Returns trimmed text, so input that is only whitespace counts as empty in the pay check.
     */
    private String text(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Registered in onCreate via setAppCallBack. Its methods update this screen's address and
     * salary fields.
     */
    public class CallBack implements AppCallBack {
        public void setAddress(String address, String regionId) {
            // 直辖市省名和市名重复，例如“北京北京市”显示为“北京市”
            if (address.equals("北京北京市") || address.equals("上海上海市") || address.equals("天津天津市") || address.equals("重庆重庆市")) {
                // substring(2) removes exactly the repeated two-character name. Only these four
                // exact strings are shortened, and any other address is shown unchanged.
                address = address.substring(2);
            }
            tv_address.setText(address);
            cityId = regionId;
        }

        /**
         * The id argument is ignored. Only the salary text is kept, and it is later sent as
         * "salary".
         */
        public void setSalary(String salary, String id) {
            tv_salary.setText(salary);
        }
    }
}
