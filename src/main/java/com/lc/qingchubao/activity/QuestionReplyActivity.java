/*
 * Posts a plain-text reply to a question: the answer_id comes from the launching intent, the
 * trimmed text must be non-empty, and on success the server's message is shown, the problem list
 * and details screens are refreshed when registered, and the screen closes.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostResolveAnswer;
import com.lc.qingchubao.fragment.ProblemFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class QuestionReplyActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.et_question_content)
    private EditText et_question_content;
    @BoundView(R.id.tv_submit)
    private TextView tv_submit;
    private String answer_id;

    /**
     * On failure the screen stays open with the typed text and shows the server's message.
     */
    private PostResolveAnswer postResolveAnswer = new PostResolveAnswer(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The server's message is shown, the problem list and details are refreshed if registered,
            // and then the screen closes.
            UtilToast.show(context, toast);
            if (ProblemFragment.onReFreshPro != null) {
                ProblemFragment.onReFreshPro.onRefreshpro();
            }
            if (ProblemDetailsActivity.onReFreshProblem != null) {
                ProblemDetailsActivity.onReFreshProblem.onRefresh();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_reply);
        setBackTrue();
        setTitleName(getString(R.string.question_reply));
        // Read once here and sent unchanged with every submit; it is null when the intent carries
        // no such extra.
        answer_id = getIntent().getStringExtra("answer_id");
        initView();
    }

    private void initView() {
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:   //提交
                // Whitespace-only input counts as empty, and the same trimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(et_question_content.getText().toString().trim())) {
                    UtilToast.show(context, "请输入文字内容");
                    return;
                }
                // Each valid tap fills the request's fields with the current values and starts it
                // again.
                postResolveAnswer.answer_id = answer_id;
                postResolveAnswer.content = et_question_content.getText().toString().trim();
                postResolveAnswer.execute(context);
                break;
        }
    }
}
