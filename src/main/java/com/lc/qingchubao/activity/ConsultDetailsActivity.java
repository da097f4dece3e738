/*
 * Shows the details of one consultation question. onCreate reads id, genre and method from the
 * launching intent, sets them on the GetAnswerdet request and runs it. The request callback picks
 * which panels are visible from the returned type and the local genre, fills the text views, and
 * stores the payment, feedback and video values that onClick later reads. Opening the screen calls
 * the static refresh hooks of ConsultActivity and MineFragment so their lists reload. Other
 * screens can reload this one through its own static onReFresh.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ConsultDetailsAdapter;
import com.lc.qingchubao.conn.GetAnswerdet;
import com.lc.qingchubao.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询详情
 */
public class ConsultDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_see_assessment_one)
    private TextView tv_see_assessment_one;
    @BoundView(R.id.tv_see_video)
    private TextView tv_see_video;
    @BoundView(R.id.tv_see_assessment_two)
    private TextView tv_see_assessment_two;
    @BoundView(R.id.tv_me)
    private TextView tv_me;
    @BoundView(R.id.tv_evaluated_name)
    private TextView tv_evaluated_name;
    @BoundView(R.id.tv_evaluated_phone)
    private TextView tv_evaluated_phone;
    @BoundView(R.id.tv_done_where)
    private TextView tv_done_where;
    @BoundView(R.id.ll_have_pay_dashi)
    private LinearLayout ll_have_pay_dashi;
    //未支付
    @BoundView(R.id.ll_no_pay)
    private LinearLayout ll_no_pay;
    /**
     * Holds the price followed by the pay prompt. Only the type 2 response makes its parent panel
     * ll_no_pay visible, and a tap opens PayCenterActivity with the stored balances, pay and
     * question_id.
     */
    @BoundView(R.id.tv_pay)
    private TextView tv_pay;
    //已支付
    @BoundView(R.id.ll_have_to_pay)
    private LinearLayout ll_have_to_pay;
    /**
     * Shown only for genre 1 with type 4. It shares consultDetailsAdapter and picList with
     * gv_consult_master_details, so both grids always show the same pictures.
     */
    @BoundView(R.id.gv_consult_details)
    private AppAdaptGrid gv_consult_details;
    @BoundView(R.id.ll_have_pay_gonghui)
    private LinearLayout ll_have_pay_gonghui;
    //已支付公会处理中------显示哪位大师在跟进
    @BoundView(R.id.ll_two_line)
    private LinearLayout ll_two_line;
    /**
     * Shown only for genre 2 with type 4, the branch that also shows tv_consult_huifu with the
     * reply text.
     */
    @BoundView(R.id.gv_consult_master_details)
    private AppAdaptGrid gv_consult_master_details;
    @BoundView(R.id.tv_consult_huifu)
    private TextView tv_consult_huifu;
    //普通的
    @BoundView(R.id.tv_putong)
    private TextView tv_putong;
    //等待处理提示
    @BoundView(R.id.tv_dengdai)
    private TextView tv_dengdai;
    /**
     * Carries info.reply under the referee row, and only the genre 1 branch of type 4 shows it.
     */
    @BoundView(R.id.tv_answer_huifu)
    private TextView tv_answer_huifu;
    @BoundView(R.id.tv_feedback_message)
    private TextView tv_feedback_message;
    //大师解答后反馈
    @BoundView(R.id.ll_reply_content)
    private LinearLayout ll_reply_content;
    @BoundView(R.id.tv_reply_content)
    private TextView tv_reply_content;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    //公会推荐后反馈
    @BoundView(R.id.ll_reply_content1)
    private LinearLayout ll_reply_content1;
    @BoundView(R.id.tv_reply_content1)
    private TextView tv_reply_content1;
    @BoundView(R.id.tv_time1)
    private TextView tv_time1;
    @BoundView(R.id.iv_avatar_one)
    private ImageView iv_avatar_one;
    @BoundView(R.id.iv_avatar_two)
    private ImageView iv_avatar_two;
    @BoundView(R.id.tv_name_one)
    private TextView tv_name_one;
    @BoundView(R.id.tv_name_two)
    private TextView tv_name_two;
    @BoundView(R.id.tv_ready_do)
    private TextView tv_ready_do;
    @BoundView(R.id.tv_content)
    private TextView tv_content;
    @BoundView(R.id.tv_answerDet_name)
    private TextView tv_answerDet_name;
    @BoundView(R.id.tv_answerDet_time)
    private TextView tv_answerDet_time;
    @BoundView(R.id.tv_answerDet_type)
    private TextView tv_answerDet_type;
    @BoundView(R.id.tv_answerDet_content)
    private TextView tv_answerDet_content;
    @BoundView(R.id.tv_answerDet_pay)
    private TextView tv_answerDet_pay;
    /**
     * Shown instead of tv_answerDet_content when answers_type equals "公会解答" in types 1 to 3, and
     * always for genre 1 with type 4.
     */
    @BoundView(R.id.ll_me_list)
    private LinearLayout ll_me_list;
    @BoundView(R.id.tv_answerDet_answer_type)
    private TextView tv_answerDet_answer_type;
    /**
     * Created in initView, which must run before the first response arrives because the type 4
     * branch calls notifyDataSetChanged on it.
     */
    private ConsultDetailsAdapter consultDetailsAdapter;
    @BoundView(R.id.tv_store_name)
    private TextView tv_store_name;
    @BoundView(R.id.tv_feekback_msg)
    private TextView tv_feekback_msg;

    //问题id
    private String id;
    /**
     * genre comes from the intent and drives the type 3 and type 4 branches. method picks the back
     * behaviour. feedback is copied from each response and blocks a second feedback entry.
     */
    private String genre, method, feedback;
    /**
     * Copied from each successful response, so they stay null until the first one arrives. Clicks
     * that read them before that pass null extras or a null video string.
     */
    private String balances, pay, question_id, answer;
    /**
     * Declared but never assigned here; the request's readid is set from id instead.
     */
    private String readid;
    private Bundle bundle;
    /**
     * Backing list for both picture grids. The callback clears it and refills it in place rather
     * than replacing it, because the adapter holds this same list instance.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * The one request object for this screen. onCreate and the onReFresh hook each set genre,
     * question_id and readid on it before execute, so a refresh reuses the same callback.
     */
    private GetAnswerdet getAnswerdet = new GetAnswerdet(new AsyCallBack<GetAnswerdet.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAnswerdet.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Type 1 shows only the tv_putong notice and sets the status to "已支付,待处理". Every other
            // panel and grid is hidden, so leftovers from an earlier refresh disappear.
            if (info.type.equals("1")) {
                if (info.answers_type.equals("公会解答")) {
                    tv_answerDet_content.setVisibility(View.GONE);
                    ll_me_list.setVisibility(View.VISIBLE);
                } else {
                    tv_answerDet_content.setVisibility(View.VISIBLE);
                    ll_me_list.setVisibility(View.GONE);
                }
                ll_no_pay.setVisibility(View.GONE);
                ll_have_pay_dashi.setVisibility(View.GONE);
                tv_feedback_message.setVisibility(View.GONE);
                ll_have_pay_gonghui.setVisibility(View.GONE);
                tv_dengdai.setVisibility(View.GONE);
                ll_have_to_pay.setVisibility(View.GONE);
                tv_putong.setVisibility(View.VISIBLE);
                ll_two_line.setVisibility(View.GONE);
                gv_consult_master_details.setVisibility(View.GONE);
                tv_consult_huifu.setVisibility(View.GONE);
                ll_reply_content.setVisibility(View.GONE);
                ll_reply_content1.setVisibility(View.GONE);
                gv_consult_details.setVisibility(View.GONE);
                tv_answer_huifu.setVisibility(View.GONE);
                tv_answerDet_type.setText("已支付,待处理");
            } else if (info.type.equals("2")) {
                if (info.answers_type.equals("公会解答")) {
                    ll_me_list.setVisibility(View.VISIBLE);
                    tv_answerDet_content.setVisibility(View.GONE);
                } else {
                    ll_me_list.setVisibility(View.GONE);
                    tv_answerDet_content.setVisibility(View.VISIBLE);
                }
                ll_no_pay.setVisibility(View.VISIBLE);
                ll_have_pay_dashi.setVisibility(View.GONE);
                tv_feedback_message.setVisibility(View.GONE);
                ll_have_pay_gonghui.setVisibility(View.GONE);
                tv_dengdai.setVisibility(View.GONE);
                ll_have_to_pay.setVisibility(View.GONE);
                tv_putong.setVisibility(View.GONE);
                ll_two_line.setVisibility(View.GONE);
                tv_answerDet_type.setText("待支付");
                gv_consult_master_details.setVisibility(View.GONE);
                tv_consult_huifu.setVisibility(View.GONE);
                ll_reply_content.setVisibility(View.GONE);
                ll_reply_content1.setVisibility(View.GONE);
                gv_consult_details.setVisibility(View.GONE);
                tv_answer_huifu.setVisibility(View.GONE);
            } else if (info.type.equals("3")) {
                if (info.answers_type.equals("公会解答")) {
                    ll_me_list.setVisibility(View.VISIBLE);
                    tv_answerDet_content.setVisibility(View.GONE);
                } else {
                    ll_me_list.setVisibility(View.GONE);
                    tv_answerDet_content.setVisibility(View.VISIBLE);
                }
                ll_no_pay.setVisibility(View.GONE);
                ll_have_pay_dashi.setVisibility(View.GONE);
                tv_feedback_message.setVisibility(View.GONE);
                ll_have_pay_gonghui.setVisibility(View.GONE);
                tv_dengdai.setVisibility(View.VISIBLE);
                ll_have_to_pay.setVisibility(View.GONE);
                tv_putong.setVisibility(View.GONE);
                ll_two_line.setVisibility(View.GONE);
                gv_consult_master_details.setVisibility(View.GONE);
                tv_consult_huifu.setVisibility(View.GONE);
                ll_reply_content.setVisibility(View.GONE);
                ll_reply_content1.setVisibility(View.GONE);
                gv_consult_details.setVisibility(View.GONE);
                tv_answer_huifu.setVisibility(View.GONE);
                if (genre.equals("1")) {
                    tv_answerDet_type.setText("等待公会推荐中");
                    tv_dengdai.setText("等待公会推荐中......");
                } else {
                    tv_answerDet_type.setText("等待大师解答");
                    tv_dengdai.setText("等待大师解答......");
                }
            } else if (info.type.equals("4")) {
                if (genre.equals("1")) {
                    ll_no_pay.setVisibility(View.GONE);
                    ll_have_pay_dashi.setVisibility(View.VISIBLE);
                    tv_feedback_message.setVisibility(View.VISIBLE);
                    ll_have_pay_gonghui.setVisibility(View.GONE);
                    tv_dengdai.setVisibility(View.GONE);
                    ll_have_to_pay.setVisibility(View.VISIBLE);
                    tv_putong.setVisibility(View.GONE);
                    ll_me_list.setVisibility(View.VISIBLE);
                    tv_answerDet_content.setVisibility(View.GONE);
                    tv_answerDet_answer_type.setText("公会推荐");
                    tv_answerDet_type.setText("已推荐");
                    gv_consult_master_details.setVisibility(View.GONE);
                    tv_consult_huifu.setVisibility(View.GONE);
                    // An empty or null feedback hides the feedback row. Otherwise the row shows
                    // the feedback time and "反馈内容：" followed by the feedback text.
                    if (TextUtils.isEmpty(info.feedback)) {
                        ll_reply_content1.setVisibility(View.GONE);
                    } else {
                        ll_reply_content1.setVisibility(View.VISIBLE);
                        tv_time1.setText(info.feedback_time);
                        tv_reply_content1.setText("反馈内容：" + info.feedback);
                    }
                    ll_reply_content.setVisibility(View.GONE);
                    gv_consult_details.setVisibility(View.VISIBLE);
                    // The list is cleared before refilling so a refresh does not duplicate
                    // pictures. For example, two pictures followed by a refresh returning two
                    // pictures still shows two, not four.
                    picList.clear();
                    picList.addAll(info.list);
                    consultDetailsAdapter.notifyDataSetChanged();
                    ll_two_line.setVisibility(View.VISIBLE);
                    // The avatar paths from the response are relative, so they are joined to the
                    // server base before loading, with R.mipmap.zwt shown as the placeholder.
                    GlideLoader.getInstance().get(context, "http://203.0.113.10/" + info.referees_avatar, iv_avatar_one, R.mipmap.zwt, "normal");
                    GlideLoader.getInstance().get(context, "http://203.0.113.10/" + info.referees_avatar_two, iv_avatar_two, R.mipmap.zwt, "normal");
                    tv_name_one.setText(info.referees_name);
                    tv_name_two.setText(info.referees_name_two);
                    tv_answer_huifu.setText(info.reply);
                    tv_answer_huifu.setVisibility(View.VISIBLE);
                } else if (genre.equals("2")) {
                    ll_no_pay.setVisibility(View.GONE);
                    ll_have_pay_dashi.setVisibility(View.GONE);
                    tv_feedback_message.setVisibility(View.GONE);
                    ll_have_pay_gonghui.setVisibility(View.VISIBLE);
                    tv_dengdai.setVisibility(View.GONE);
                    ll_have_to_pay.setVisibility(View.VISIBLE);
                    ll_me_list.setVisibility(View.GONE);
                    tv_answerDet_content.setVisibility(View.VISIBLE);
                    tv_answerDet_answer_type.setText(info.answers_type);
                    tv_answerDet_type.setText("已解答");
                    gv_consult_master_details.setVisibility(View.VISIBLE);
                    tv_consult_huifu.setVisibility(View.VISIBLE);
                    tv_consult_huifu.setText(info.reply);
                    if (TextUtils.isEmpty(info.feedback)) {
                        ll_reply_content.setVisibility(View.GONE);
                    } else {
                        ll_reply_content.setVisibility(View.VISIBLE);
                        tv_time.setText(info.feedback_time);
                        tv_reply_content.setText("反馈内容：" + info.feedback);
                    }
                    ll_reply_content1.setVisibility(View.GONE);
                    gv_consult_details.setVisibility(View.GONE);
                    tv_answer_huifu.setVisibility(View.GONE);
                    picList.clear();
                    picList.addAll(info.list);
                    consultDetailsAdapter.notifyDataSetChanged();
                }
            }

            // These fields are filled for every type, including an unmatched one, so the header
            // always reflects the latest response.
            tv_answerDet_content.setText(info.problem);
            tv_answerDet_time.setText(info.create_time);
            tv_answerDet_pay.setText("¥" + info.pay);
            tv_answerDet_name.setText(info.names);
            tv_pay.setText("¥" + info.pay + "   去支付");
            // These copies are what onClick uses. Without them the pay, feedback, assessment and
            // video clicks would have no values to pass on.
            balances = info.balances;
            pay = info.pay;
            question_id = info.id;
            feedback = info.feedback;
            tv_me.setText(info.name);
            tv_evaluated_name.setText(info.demand);
            tv_evaluated_phone.setText(info.money);
            tv_done_where.setText(info.address);
            tv_ready_do.setText(info.block);
            tv_content.setText(info.content);
            tv_store_name.setText(info.store_name);
            answer = info.answer;
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    /**
     * The order of steps matters. The views are wired and the adapter is created before execute,
     * and the other screens' refresh hooks are called last, without waiting for this request to
     * finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_details);
        setTitleName(getString(R.string.consultdetails));

        // getExtras can return null when the intent has no extras, and then this line would throw.
        // The screen therefore expects to be launched with at least id and genre.
        bundle = getIntent().getExtras();
        id = bundle.getString("id");
        genre = bundle.getString("genre");
        method = bundle.getString("method");
        // These two reads overwrite the values taken from the bundle with the same intent extras,
        // so id and genre end up the same either way. method is read only from the bundle.
        id = getIntent().getStringExtra("id");
        genre = getIntent().getStringExtra("genre");
        initView();

        // question_id and readid are both set to the same question id.
        getAnswerdet.genre = genre;
        getAnswerdet.question_id = id;
        getAnswerdet.readid = id;
        getAnswerdet.execute(context);

        // Each hook is null until its screen installs it, so each call is guarded by a null check.
        if (ConsultActivity.onReFresh != null) {
            ConsultActivity.onReFresh.onRefresh();
        }

        if (MineFragment.onReFresh != null) {
            MineFragment.onReFresh.onRefresh();
        }
    }

    /**
     * Registers click targets, binds the shared adapter to both grids, installs the static refresh
     * hook and sets up picture taps.
     */
    private void initView() {
        tv_pay.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
        consultDetailsAdapter = new ConsultDetailsAdapter(context, picList);
        gv_consult_master_details.setAdapter(consultDetailsAdapter);
        gv_consult_details.setAdapter(consultDetailsAdapter);
        tv_feedback_message.setOnClickListener(this);
        tv_see_assessment_one.setOnClickListener(this);
        tv_see_assessment_two.setOnClickListener(this);
        // This static hook lets other screens ask this screen to reload. It keeps pointing at this
        // instance after it closes, when it does nothing, and it is replaced when a newer instance
        // of this screen calls initView.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                // A hook left behind by a closed instance returns here instead of running a
                // request against destroyed views.
                if (isDestroyed()) {
                    return;
                }
                getAnswerdet.genre = genre;
                getAnswerdet.question_id = id;
                getAnswerdet.readid = id;
                getAnswerdet.execute(context);
            }
        };

        gv_consult_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loop copies picList so the viewer gets its own ArrayList, and later
                // refreshes that clear picList do not change what was passed. The cast holds
                // because img_list is built as an ArrayList.
                List<String> img_list = new ArrayList<>();
                for (String pic : picList) {
                    img_list.add(pic);
                }
                //图片详情
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                // The tapped grid position is passed as the starting index, which works because
                // the grid and the copied list share the same order.
                intent.putExtra("position", position);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });
        // Same handler as the other grid, since both grids show picList.
        gv_consult_master_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> img_list = new ArrayList<>();
                for (String pic : picList) {
                    img_list.add(pic);
                }
                //图片详情
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", position);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });
        tv_see_video.setOnClickListener(this);
        tv_feekback_msg.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id. The two feedback entries, tv_feedback_message and
     * tv_feekback_msg, behave the same way.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // method "true" opens NavigationActivity and closes Navigation2Activity through
                // the application's activity registry, without calling finish here. "false"
                // refreshes ConsultActivity and then finishes. Any other value, or a missing extra
                // that leaves method null, does nothing or throws here.
                if (method.equals("true")) {
                    startActivity(new Intent(context, NavigationActivity.class));
                    BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
                } else if (method.equals("false")) {
                    if (ConsultActivity.onReFresh != null) {
                        ConsultActivity.onReFresh.onRefresh();
                    }
                    finish();
                }
                break;
            case R.id.tv_see_assessment_one:
                // Both assessment links open SeeTalentsOneActivity with the question id, told
                // apart by type "1" or "2".
                startActivity(new Intent(context, SeeTalentsOneActivity.class)
                        .putExtra("answer_id", question_id)
                        .putExtra("type", "1"));
                break;
            case R.id.tv_see_assessment_two:
                startActivity(new Intent(context, SeeTalentsOneActivity.class)
                        .putExtra("answer_id", question_id)
                        .putExtra("type", "2"));
                break;
            case R.id.tv_feedback_message:
                // Feedback is allowed only once. A non-empty stored feedback shows a toast instead
                // of opening the feedback screen.
                if (TextUtils.isEmpty(feedback)) {
                    startActivity(new Intent(context, FeedbackMessageActivity.class)
                            .putExtra("question_id", question_id));
                } else {
                    UtilToast.show(context, "您已进行了反馈留言");
                }
                break;
            case R.id.tv_see_video:
                //默认播放器播放视屏
                Uri uri = Uri.parse(answer);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", uri.toString());
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
                break;
            case R.id.tv_feekback_msg:
                if (TextUtils.isEmpty(feedback)) {
                    startActivity(new Intent(context, FeedbackMessageActivity.class)
                            .putExtra("question_id", question_id));
                } else {
                    UtilToast.show(context, "您已进行了反馈留言");
                }
                break;
            // The type extra "问题" marks this payment as being for a question.
            case R.id.tv_pay:
                startActivity(new Intent(context, PayCenterActivity.class)
                        .putExtra("balances", balances)
                        .putExtra("money", pay)
                        .putExtra("question_id", question_id)
                        .putExtra("type", "问题")
                );
                break;
        }
    }

    /**
     * super.onBackPressed already finishes this activity. The branches below mirror the title back
     * button, so "true" still launches NavigationActivity, and in the "false" branch the extra
     * finish call is harmless.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (method.equals("true")) {
            startActivity(new Intent(context, NavigationActivity.class));
            BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
        } else if (method.equals("false")) {
            if (ConsultActivity.onReFresh != null) {
                ConsultActivity.onReFresh.onRefresh();
            }
            finish();
        }
    }

    /**
     * Callback shape used by the static hook below. It has one method, which should reload data.
     */
    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * One process-wide slot. Only the most recent instance to run initView is reachable through
     * it, and it stays non-null after that instance is destroyed.
     */
    public static ConsultDetailsActivity.OnReFresh onReFresh = null;
}
