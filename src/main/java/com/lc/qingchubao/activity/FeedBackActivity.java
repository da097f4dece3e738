/*
 * Collects a feedback message and an optional contact entered in et_jixing, and posts them with
 * the stored user id through postFeedBack. Only the content is required. On success the server's
 * message is shown and the screen closes; on failure the message is shown and the input stays for
 * another try. Tapping the ll_bg background hides the soft keyboard.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostFeedBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    @BoundView(R.id.et_feedback_content)
    private EditText et_feedback_content;
    @BoundView(R.id.tv_feed_back_submit)
    private TextView tv_feed_back_submit;
    @BoundView(R.id.et_jixing)
    private EditText et_jixing;
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitleName(getString(R.string.tv_feed_back));
        setBackTrue();
        tv_feed_back_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means content made only of spaces counts as empty and nothing is
                // sent.
                if(TextUtils.isEmpty(et_feedback_content.getText().toString().trim())){
                    UtilToast.show(context,"请输入反馈内容");
                }else{
                    postFeedBack.user_id = BaseApplication.BasePreferences.readUID();
                    // The contact value is sent even when empty, since only the content is
                    // checked.
                    postFeedBack.phone = et_jixing .getText().toString().trim();
                    postFeedBack.content = et_feedback_content.getText().toString().trim();
                    postFeedBack.execute(context);
                }
            }
        });

        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for this window using the tapped view's token, so a tap
                // outside the fields dismisses it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private PostFeedBack postFeedBack = new PostFeedBack(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            // Closes the screen only after the server accepts the feedback.
            finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });
}
