/*
 * Shows one question's details and lets a guild or master account answer it. onCreate uses "flag"
 * and the stored account type to decide which answer buttons show, then GetProblemDetails loads
 * the question. Its callback fills the views, keeps info for the click handlers, and hides both
 * answer buttons once an answer or reply exists. Type "4" answers by picking a video, which
 * PostAnswerUpload sends; other types open the survey page. The static onReFreshProblem lets
 * another screen reload the details, and finish reopens Navigation2Activity when "method" is
 * "true".
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetProblemDetails;
import com.lc.qingchubao.conn.PostAnswerUpload;
import com.lc.qingchubao.fragment.ProblemFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;

/**
 * 问题详情（公会、大师账号）："id" 问题，"flag" 待处理/已处理，"method" 为 "true" 时从推送进入
 */
public class ProblemDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.tv_problem_name)
    private TextView tv_problem_name;
    @BoundView(R.id.tv_problem_time)
    private TextView tv_problem_time;
    @BoundView(R.id.tv_problem_type)
    private TextView tv_problem_type;
    @BoundView(R.id.tv_problem_content)
    private TextView tv_problem_content;
    @BoundView(R.id.tv_problems)
    private TextView tv_problems;
    @BoundView(R.id.tv_see_pic)
    private TextView tv_see_pic;
    @BoundView(R.id.tv_reply_content)
    private TextView tv_reply_content;
    @BoundView(R.id.tv_see_video)
    private TextView tv_see_video;
    @BoundView(R.id.tv_answer)
    private TextView tv_answer;
    @BoundView(R.id.tv_text_reply)
    private TextView tv_text_reply;

    /**
     * Reset on each onCreate. Calling onRefresh re-runs the detail request with this screen's
     * question id.
     */
    public static OnReFresh onReFreshProblem;

    private String id, method;
    /**
     * Null until the first load succeeds, and onClick ignores every tap until then.
     */
    private GetProblemDetails.Info info;

    private GetProblemDetails getProblemDetails = new GetProblemDetails(new AsyCallBack<GetProblemDetails.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetProblemDetails.Info info) throws Exception {
            ProblemDetailsActivity.this.info = info;
            tv_problem_name.setText(info.nick_name);
            tv_problem_time.setText(info.create_time);
            tv_problem_type.setText(info.problem_type);
            tv_problem_content.setText(info.problem);
            // The evaluation block shows only when info.name is non-empty.
            tv_problems.setVisibility(TextUtils.isEmpty(info.name) ? View.GONE : View.VISIBLE);
            tv_problems.setText("姓名：" + info.name + "\n店名：" + info.store_name + "\n需求：" + info.demand + "\n薪资：" + info.money
                    + "\n地址：" + info.address + info.block + "\n描述：" + info.content);
            // The picture link and the resume link each show only when their list has entries.
            tv_see_pic.setVisibility(info.list.isEmpty() ? View.GONE : View.VISIBLE);
            findViewById(R.id.tv_see_resume).setVisibility(info.resumeList.isEmpty() ? View.GONE : View.VISIBLE);
            // Joins reply and feedback with labels. With only feedback the text starts with
            // "\n反馈：", and trim removes that leading newline. If both are empty, the view is
            // hidden.
            String reply = (TextUtils.isEmpty(info.reply) ? "" : "回复：" + info.reply) + (TextUtils.isEmpty(info.feedback) ? "" : "\n反馈：" + info.feedback);
            tv_reply_content.setVisibility(TextUtils.isEmpty(reply) ? View.GONE : View.VISIBLE);
            tv_reply_content.setText(reply.trim());
            tv_see_video.setVisibility(TextUtils.isEmpty(info.answer) ? View.GONE : View.VISIBLE);
            // This branch only hides the buttons and never shows them. Their initial visibility
            // comes from onCreate, so a later reload cannot bring them back.
            if (!TextUtils.isEmpty(info.answer) || !TextUtils.isEmpty(info.reply)) {
                // 已回答：不再回答
                tv_answer.setVisibility(View.GONE);
                tv_text_reply.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    /**
     * On success, asks ProblemFragment to refresh through its static hook if one is set, then
     * closes. Closing goes through the overridden finish.
     */
    private PostAnswerUpload postAnswerUpload = new PostAnswerUpload(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            UtilToast.show(context, toast);
            if (ProblemFragment.onReFreshPro != null) {
                ProblemFragment.onReFreshPro.onRefreshpro();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        setBackTrue();
        setTitleName("问题详情");
        id = getIntent().getStringExtra("id");
        method = getIntent().getStringExtra("method");
        // 待处理：大师上传视频或文字回答，公会填写调查问卷
        boolean pending = "待处理".equals(getIntent().getStringExtra("flag"));
        // Account type "4" is read from the value saved at login. It selects video answering and
        // adds the text-reply button.
        boolean master = BaseApplication.BasePreferences.readCustomId().equals("4");
        // The answer buttons show only for pending questions. The text reply needs both a pending
        // question and type "4".
        tv_answer.setVisibility(pending ? View.VISIBLE : View.GONE);
        tv_answer.setText(master ? "上传视频回答" : "回答");
        tv_text_reply.setVisibility(pending && master ? View.VISIBLE : View.GONE);
        tv_answer.setOnClickListener(this);
        tv_text_reply.setOnClickListener(this);
        tv_see_pic.setOnClickListener(this);
        tv_see_video.setOnClickListener(this);
        findViewById(R.id.tv_see_resume).setOnClickListener(this);
        onReFreshProblem = new OnReFresh() {
            @Override
            public void onRefresh() {
                getProblemDetails.execute(context);
            }
        };
        // The question id is set once, and later refreshes reuse it.
        getProblemDetails.answer_id = id;
        getProblemDetails.execute(context);
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_see_resume:
                // Copies into an ArrayList so the list can be put as an extra, whatever list type
                // info holds.
                startActivity(new Intent(context, SeeResumeListActivity.class).putExtra("resume", new ArrayList<>(info.resumeList)));
                break;
            case R.id.tv_see_pic:
                startActivity(new Intent(context, ShowPictureActivity.class).putStringArrayListExtra("list", new ArrayList<>(info.list))
                        .putExtra("position", 0).putExtra("isResume", ""));
                break;
            case R.id.tv_see_video:
                // The answer URL is handed to any app that can play "video/mp4".
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(info.answer), "video/mp4"));
                break;
            case R.id.tv_text_reply:
                startActivity(new Intent(context, QuestionReplyActivity.class).putExtra("answer_id", id));
                break;
            case R.id.tv_answer:
                if (BaseApplication.BasePreferences.readCustomId().equals("4")) {
                    // Type "4" picks a video from the gallery, and onActivityResult handles it
                    // under request 100.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 100);
                } else {
                    // Other account types open the survey page with the question id and
                    // info.survey_url.
                    startActivity(new Intent(context, QuestionReplyWeb.class).putExtra("id", id).putExtra("survey_url", info.survey_url));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, is ignored without a toast.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            // The picked URI is resolved to a file path. If there is no row or no path, nothing is
            // uploaded and a toast is shown.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                postAnswerUpload.view = new File(cursor.getString(0));
                postAnswerUpload.answer_id = id;
                postAnswerUpload.execute(context);
            } else {
                UtilToast.show(context, "无法读取该视频");
            }
            // The close is a separate check because the branch above can be reached with a cursor
            // that had no rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 从推送进入时下面没有页面，返回时打开首页
     */
    @Override
    public void finish() {
        // Runs on every finish, including after a successful upload, so a screen opened from a
        // push lands on a fresh Navigation2Activity.
        if ("true".equals(method)) {
            BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
            startActivity(new Intent(context, Navigation2Activity.class));
        }
        super.finish();
    }

    public interface OnReFresh {
        void onRefresh();
    }
}
