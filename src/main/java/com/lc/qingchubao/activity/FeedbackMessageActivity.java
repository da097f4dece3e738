/*
 * Lets the user answer a question, identified by the question_id extra, with up to 200 characters,
 * posting the text and a formatted submit time through postAnswerFeedBack. A text watcher keeps
 * the tv_num_count counter in step with the field. On success it asks ConsultDetailsActivity to
 * refresh through its static hook, if one is set, and then closes. On failure the server's message
 * is shown and the text stays.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostAnswerFeedBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 问题反馈
 */

public class FeedbackMessageActivity extends BaseActivity {
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;
    @BoundView(R.id.et_feedback_msg)
    private EditText et_feedback_msg;
    @BoundView(R.id.tv_feedback_msg_submit)
    private TextView tv_feedback_msg_submit;
    @BoundView(R.id.tv_num_count)
    private TextView tv_num_count;
    private String question_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_message);
        setBackTrue();
        setTitleName(getString(R.string.tv_feedback_msg));
        // getStringExtra returns null when the extra is missing, and that null is then sent as
        // question_id.
        question_id = getIntent().getStringExtra("question_id");
        tv_feedback_msg_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_feedback_msg.getText().toString().trim())) {
                    UtilToast.show(context, "请输入反馈内容");
                } else if(et_feedback_msg.getText().toString().length()>200){
                    UtilToast.show(context, "请输入小于200字反馈内容");
                }else{
                    // The time is built on the device at submit, as year-month-day hour:minute in
                    // the default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    String time = formatter.format(curDate);

                    postAnswerFeedBack.question_id = question_id;
                    postAnswerFeedBack.content = et_feedback_msg.getText().toString().trim();
                    postAnswerFeedBack.time = time;
                    postAnswerFeedBack.execute(context);
                }
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        et_feedback_msg.clearFocus();
        // Moves the cursor past any text already in the field.
        et_feedback_msg.setSelection(et_feedback_msg.length());
        // The counter changes only on edits, so it keeps its layout text until the first change.
        et_feedback_msg.addTextChangedListener(mTextWatcher);
        et_feedback_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both branches set an empty hint, so after any focus change the hint stays blank.
                if (hasFocus) {
                    et_feedback_msg.setHint("");
                } else {
                    et_feedback_msg.setHint("");
                }
            }
        }); // 不根据焦点的改变来显示提示

    }

    private PostAnswerFeedBack postAnswerFeedBack = new PostAnswerFeedBack(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            // The hook is a static field of another activity; the null check skips the refresh
            // when nothing has set it.
            if (ConsultDetailsActivity.onReFresh != null) {
                ConsultDetailsActivity.onReFresh.onRefresh();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts untrimmed characters, so spaces are included and values above 200, e.g.
            // 205/200, can show before submit rejects them.
            tv_num_count.setText(et_feedback_msg.getText().toString().length() + "/200");
        }
    };
}
