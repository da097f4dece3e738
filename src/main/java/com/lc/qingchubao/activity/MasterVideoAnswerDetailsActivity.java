/*
 * Shows the chosen master's name and price and collects the user's question. Tapping the price
 * line checks that the question is not blank, then opens PayCenter2Activity with the price, master
 * id, trimmed question and resume_id. The tag is set to "master" and every other key is sent as an
 * empty string. All inputs come from intent extras set by MasterVideoAnswerActivity.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.util.UtilToast;

public class MasterVideoAnswerDetailsActivity extends BaseActivity {

    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.tv_pay)
    private TextView tv_pay;
    @BoundView(R.id.et_question)
    private EditText et_question;


    private String name;
    private String pay;
    private String balances;
    private String master_id;
    private String resume_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_video_answer_details);
        setTitleName(getString(R.string.tv_master_video_answer));
        setBackTrue();

        name = getIntent().getStringExtra("name");
        pay = getIntent().getStringExtra("money");
        master_id = getIntent().getStringExtra("master_id");
        resume_id = getIntent().getStringExtra("resume_id");
        // resume_id is read straight from the intent: the resume asked about, or empty.
        Log.e("gggggggg", resume_id);
        initView();
    }

    private void initView() {

        tv_name.setText(name);
        // The price is shown after a fixed label, so a pay value of "30" reads "支付提交：¥30".
        tv_pay.setText("支付提交：¥" + pay);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a question of only spaces counts as
                // empty and is not sent.
                if (TextUtils.isEmpty(et_question.getText().toString().trim())) {
                    UtilToast.show(context, "请输入问题");
                } else {
                    // The pay screen gets its full set of keys. Those unrelated to a master
                    // question are sent as empty strings, the question is sent trimmed, and tag is
                    // "master".
                    startActivity(new Intent(MasterVideoAnswerDetailsActivity.this, PayCenter2Activity.class)
                            .putExtra("money", pay)
                            .putExtra("master_id", master_id)
                            .putExtra("problem", et_question.getText().toString().trim())
                            .putExtra("guild_id", "")
                            .putExtra("name", "")
                            .putExtra("assess_name", "")
                            .putExtra("assess_phone", "")
                            .putExtra("work", "")
                            .putExtra("job", "")
                            .putExtra("content", "")
                            .putExtra("question_id", "")
                            .putExtra("tag", "master")
                            .putExtra("resume_id", resume_id));
                }
            }
        });
    }
}
