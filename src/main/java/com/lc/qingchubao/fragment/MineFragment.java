/*
 * Builds the profile tab, whose content switches between a logged-in and a logged-out layout
 * according to the stored login flag. onCreateView binds the views. initView then sets the
 * listeners, shows the message icon according to the stored custom id, draws the recruitment badge
 * from the local database and installs the static onReFresh hook. When logged in, onCreateView
 * also fires GetUserInfo for name, balance and avatar, and PostCue for two more badge counts.
 * Other code calls onReFresh after a login or message change to redo those steps. Most account
 * entries open only when logged in and otherwise show a toast.
 */
package com.lc.qingchubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ApplyMateriaActivity;
import com.lc.qingchubao.activity.ChangeJobWantActivity;
import com.lc.qingchubao.activity.CityLightActivity;
import com.lc.qingchubao.activity.ConsultActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MessageActivity;
import com.lc.qingchubao.activity.MyCollectActivity;
import com.lc.qingchubao.activity.PersonalDataActivity;
import com.lc.qingchubao.activity.ReceivedResumeActivity;
import com.lc.qingchubao.activity.RecruitRecordActivity;
import com.lc.qingchubao.activity.RecruitmentMsg;
import com.lc.qingchubao.activity.RegisterActivity;
import com.lc.qingchubao.activity.ShowPictureActivity;
import com.lc.qingchubao.activity.SingleRecordActivity;
import com.lc.qingchubao.activity.WalletActivity;
import com.lc.qingchubao.conn.GetUserInfo;
import com.lc.qingchubao.conn.PostCue;
import com.lc.qingchubao.db.BaseDB;
import com.lc.qingchubao.entity.RecruitMsg;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.fragment.AppV4PictureFragment;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * name：我的模块
 */

public class MineFragment extends AppV4PictureFragment implements View.OnClickListener {
    /**
     * Panel shown while logged out and hidden while logged in; initView and onRefresh both toggle
     * it opposite to ll_shenqing and tv_money.
     */
    @BoundView(R.id.ll_no_login)
    private LinearLayout ll_no_login;

    //公共区
    @BoundView(R.id.tv_msg_recruit)
    private TextView tv_msg_recruit;
    @BoundView(R.id.tv_mine_name)
    private TextView tv_mine_name;
    @BoundView(R.id.ll_editor)
    private LinearLayout ll_editor;
    @BoundView(R.id.rl_msg)
    private RelativeLayout rl_msg;
    @BoundView(R.id.iv_message)
    private ImageView iv_message;
    @BoundView(R.id.ll_recruit_msg)
    private LinearLayout ll_recruit_msg;
    @BoundView(R.id.ll_received)
    private LinearLayout ll_received;
    @BoundView(R.id.ll_consult)
    private LinearLayout ll_consult;
    @BoundView(R.id.ll_collect)
    private LinearLayout ll_collect;
    @BoundView(R.id.ll_single_record)
    private LinearLayout ll_single_record;
    @BoundView(R.id.ll_city_light)
    private LinearLayout ll_city_light;
    @BoundView(R.id.ll_shenqing)
    private LinearLayout ll_shenqing;
    @BoundView(R.id.ll_recruitment)
    private LinearLayout ll_recruitment;
    @BoundView(R.id.ll_wallet)
    private LinearLayout ll_wallet;

    @BoundView(R.id.tv_no_register)
    private TextView tv_no_register;
    @BoundView(R.id.tv_no_login)
    private TextView tv_no_login;
    @BoundView(R.id.tv_shenqing)
    private TextView tv_shenqing;
    @BoundView(R.id.tv_money)
    private TextView tv_money;

    @BoundView(R.id.ll_mine_resume)
    private LinearLayout ll_mine_resume;

    @BoundView(R.id.iv_mine_pic)
    private ImageView iv_mine_pic;
    @BoundView(R.id.ll_mine_msg)
    private LinearLayout ll_mine_msg;

    @BoundView(R.id.tv_msg_question)
    private TextView tv_msg_question;
    @BoundView(R.id.tv_msg_order)
    private TextView tv_msg_order;
    @BoundView(R.id.tv_msg_count)
    private TextView tv_msg_count;

    /**
     * Holds the current avatar path. Each successful GetUserInfo clears it and adds exactly one
     * entry, so it is empty before the first load and has one entry afterwards.
     */
    private List<String> avatarList = new ArrayList<>();

    /**
     * On success the name is shown and the balance gets a currency sign, e.g. balances "12.50"
     * shows as "￥12.50". tv_money is made visible again because the logged-out path hides it.
     * Failures leave the previous values in place.
     */
    private GetUserInfo getUserInfo = new GetUserInfo(new AsyCallBack<GetUserInfo.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetUserInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_mine_name.setText(info.name);
            tv_money.setVisibility(View.VISIBLE);
            tv_money.setText("￥"+info.balances);
            // Clearing before adding keeps the list at one entry across repeated refreshes, which
            // the avatar click relies on.
            if (avatarList != null && avatarList.size() != 0) {
                avatarList.clear();
            }
            avatarList.add(info.avatar);
            // The avatar path is relative, so it is appended to the server base before loading.
            // R.mipmap.tou is passed as the fallback image, and "circle" asks the loader for a
            // round crop.
            GlideLoader.getInstance().get(getContext(), "http://203.0.113.10/" + info.avatar
                    , iv_mine_pic, R.mipmap.tou, "circle");
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
        }
    });

    /**
     * list3 drives the question badge and list4 the message-count badge. "0" hides a badge;
     * otherwise the number is shown. Above 99 it reads "99+" at a smaller size, e.g. list3 "150"
     * shows "99+" at size 22 and "7" shows "7" at 26; list4 uses sizes 16 and 20.
     */
    private PostCue postCue = new PostCue(new AsyCallBack<PostCue.CueInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCue.CueInfo cueInfo) throws Exception {
            // Login is checked again when the reply arrives. If the user is logged out by then,
            // all four badges are hidden instead of filled.
            if (BaseApplication.BasePreferences.getIsLogin()) {
                if (cueInfo.list3.equals("0")) {
                    tv_msg_question.setVisibility(View.GONE);
                } else {
                    tv_msg_question.setVisibility(View.VISIBLE);

                    // Integer.valueOf requires list3 to be a numeric string; the same holds for
                    // list4 below.
                    if (Integer.valueOf(cueInfo.list3) > 99) {
                        tv_msg_question.setText("99+");
                        ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_question, 22);
                    } else {
                        tv_msg_question.setText(cueInfo.list3);
                        ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_question, 26);
                    }
                }
                if (cueInfo.list4.equals("0")) {
                    tv_msg_count.setVisibility(View.GONE);
                } else {
                    tv_msg_count.setVisibility(View.VISIBLE);
                    if (Integer.valueOf(cueInfo.list4) > 99) {
                        tv_msg_count.setText("99+");
                        ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_count, 16);
                    } else {
                        tv_msg_count.setText(cueInfo.list4);
                        ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_count, 20);
                    }
                }
            } else {
                tv_msg_recruit.setVisibility(View.GONE);
                tv_msg_order.setVisibility(View.GONE);
                tv_msg_question.setVisibility(View.GONE);
                tv_msg_count.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Static hook replaced by every initView call, so it points at the listener of the most
     * recently created view. It stays null until the first view is created, so callers must check
     * it before use.
     */
    public static OnReFresh onReFresh = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_mine, null));
        initView(view);
        // The user id is copied into each request before execute, because the request objects are
        // fields reused on every load.
        if (BaseApplication.BasePreferences.getIsLogin()) {

            getUserInfo.user_id = BaseApplication.BasePreferences.readUID();
            getUserInfo.execute(getContext());

            postCue.user_id = BaseApplication.BasePreferences.readUID();
            postCue.execute(getContext());
        } else {
            tv_money.setVisibility(View.GONE);
        }
        return view;
    }

    private void initView(View view) {
        ll_editor.setOnClickListener(this);
        ll_recruit_msg.setOnClickListener(this);
        ll_received.setOnClickListener(this);
        ll_consult.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_single_record.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        ll_city_light.setOnClickListener(this);
        ll_shenqing.setOnClickListener(this);
        ll_recruitment.setOnClickListener(this);
        tv_no_register.setOnClickListener(this);
        tv_no_login.setOnClickListener(this);
        tv_shenqing.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_mine_resume.setOnClickListener(this);
        iv_mine_pic.setOnClickListener(this);

        // A stored custom id of "1" shows the message row and icon; any other value hides both.
        // The same rule is repeated in onRefresh.
        if (BaseApplication.BasePreferences.readCustomId().equals("1")) {
            rl_msg.setVisibility(View.VISIBLE);
            iv_message.setVisibility(View.VISIBLE);
        } else {
            rl_msg.setVisibility(View.GONE);
            iv_message.setVisibility(View.GONE);
        }

        // Counts the RecruitMsg rows the local table returns for this user with "0" and saves that
        // count to preferences. setRecruitMsgNum then reads the saved value instead of querying
        // the table again.
        List<RecruitMsg> list = new ArrayList<>();
        list.addAll(BaseDB.RecruitMsgTable.queryBy(BaseApplication.BasePreferences.readUID(), "0"));

        BaseApplication.BasePreferences.saveRecruitMsg(list.size());
        setRecruitMsgNum();
        // onRefresh repeats the login-dependent visibility and, when logged in, reloads user info
        // and badge counts. ClearMsg hides only the recruitment badge and leaves the saved count
        // as it is.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    if (BaseApplication.BasePreferences.readCustomId().equals("1")) {
                        rl_msg.setVisibility(View.VISIBLE);
                        iv_message.setVisibility(View.VISIBLE);
                    } else {
                        rl_msg.setVisibility(View.GONE);
                        iv_message.setVisibility(View.GONE);
                    }
                    ll_no_login.setVisibility(View.GONE);
                    ll_shenqing.setVisibility(View.VISIBLE);
                    tv_money.setVisibility(View.VISIBLE);
                    getUserInfo.user_id = BaseApplication.BasePreferences.readUID();
                    getUserInfo.execute(getContext());

                    postCue.user_id = BaseApplication.BasePreferences.readUID();
                    postCue.execute(getContext());

                } else {
                    ll_no_login.setVisibility(View.VISIBLE);
                    ll_shenqing.setVisibility(View.GONE);
                    tv_money.setVisibility(View.GONE);
                    tv_msg_recruit.setVisibility(View.GONE);
                    tv_msg_order.setVisibility(View.GONE);
                    tv_msg_question.setVisibility(View.GONE);
                }
                // Uses the count last saved to preferences. onRefresh does not query the database,
                // so a new count must already be saved for the badge to change.
                setRecruitMsgNum();
            }

            @Override
            public void ClearMsg() {
                tv_msg_recruit.setVisibility(View.GONE);
            }
        };

        // Sets the first visibility before any refresh. onCreateView hides tv_money again when
        // logged out.
        if (BaseApplication.BasePreferences.getIsLogin()) {
            ll_no_login.setVisibility(View.GONE);
            ll_shenqing.setVisibility(View.VISIBLE);
            tv_money.setVisibility(View.VISIBLE);
        } else {
            ll_no_login.setVisibility(View.VISIBLE);
            ll_shenqing.setVisibility(View.GONE);
            tv_money.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the saved recruitment count. 0 hides the badge, 1 to 99 shows the number at size 26,
     * and anything above 99 shows "99+" at size 22, e.g. 120 gives "99+".
     */
    private void setRecruitMsgNum() {
        if (BaseApplication.BasePreferences.readRecruitMsg() == 0) {
            tv_msg_recruit.setVisibility(View.GONE);
        } else {
            tv_msg_recruit.setVisibility(View.VISIBLE);
            if (BaseApplication.BasePreferences.readRecruitMsg() > 99) {
                tv_msg_recruit.setText("99+");
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_recruit, 22);
            } else {
                tv_msg_recruit.setText(BaseApplication.BasePreferences.readRecruitMsg() + "");
                ScaleScreenHelperFactory.getInstance().loadViewSize(tv_msg_recruit, 26);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_editor://编辑个人资料
                startActivity(new Intent(getContext(), PersonalDataActivity.class).putExtra("type_re", "我的"));
                break;
            // Opens messages with an empty type and method "false", then clears the launcher icon
            // badge with ShortcutBadger.
            case R.id.iv_message:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "");
                bundle.putString("method", "false");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), MessageActivity.class);
                startActivity(intent);
                ShortcutBadger.removeCount(getContext());
                break;
            // The loop clears before each add, so img_list ends with at most the last avatar.
            // Since avatarList holds at most one entry, the viewer gets the current avatar, or an
            // empty list if user info has not loaded yet; position 0 selects the first image.
            case R.id.iv_mine_pic:
                List<String> img_list = new ArrayList<>();

                for (String s : avatarList) {
                    img_list.clear();
                    img_list.add(s);
                }

                Intent intent2 = new Intent(getContext(), ShowPictureActivity.class);
                intent2.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent2.putExtra("position", 0);
                intent2.putExtra("isResume", "");
                getActivity().startActivity(intent2);
                break;
            // Opens without a login check. The surrounding ll_shenqing row is hidden whenever the
            // user is logged out.
            case R.id.tv_shenqing://申请材料
                startVerifyActivity(ApplyMateriaActivity.class);
                break;
            // Opens login with isFirst "no".
            case R.id.tv_no_login://登陆
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("isFirst", "no"));
                break;
            case R.id.tv_no_register://注册
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                intent1.putExtras(bundle1);
                intent1.setClass(getActivity(), RegisterActivity.class);
                startActivity(intent1);
                break;
            // This entry and those below open their screen only while the login flag is set;
            // otherwise the user gets a toast asking them to log in first.
            case R.id.ll_wallet:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(WalletActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_recruit_msg:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("method", "false");
                    startActivity(new Intent(getContext(), RecruitmentMsg.class).putExtras(bundle2));
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_received://收到的简历应聘
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(ReceivedResumeActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_mine_resume://修改求职意向
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    // Opens job-intention editing with an empty referee and isFirst "no".
                    startActivity(new Intent(getContext(), ChangeJobWantActivity.class).putExtra("referee", "").putExtra("isFirst", "no"));
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_collect://我的收藏
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(MyCollectActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_single_record: //我的单条记录
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(SingleRecordActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_recruitment: //我的招聘记录
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(RecruitRecordActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_consult://我的咨询
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(ConsultActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
            case R.id.ll_city_light: //街点
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    // Passes the stored city id as "id" to the city screen.
                    startActivity(new Intent(getActivity(), CityLightActivity.class).putExtra("id", BaseApplication.BasePreferences.readCityId()));
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
        }
    }

    /**
     * Left empty, so a picture result returned to this fragment changes nothing.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
    }

    //供外部刷新本页登录状态与消息提示
    public interface OnReFresh {
        /**
         * Re-applies login-dependent visibility and badges; when logged in it also reloads user
         * info and counts from the server.
         */
        void onRefresh();

        /**
         * Hides only the recruitment badge.
         */
        void ClearMsg();
    }
}
