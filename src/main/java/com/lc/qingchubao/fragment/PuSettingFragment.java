/*
 * A settings screen that binds its views through BoundView annotations, shows or hides controls
 * based on login state and the stored custom id, and handles its taps in onClick, all reading and
 * writing the shared BasePreferences store. On creation it queries the device's push tags into
 * strArray, which the logout branch later unbinds. It also registers a CallBack whose RefreshInfo
 * re-applies the visibility rules, as does the static onReFresh hook set in initView. The
 * do-not-disturb toggle saves its state as "1" or "2" and removes or restores the push alias (the
 * stored user id) and the space-separated city tags to match. Logout, account switching through
 * PostAuthChange, cache clearing and navigation to the password, feedback, service and message
 * screens complete the screen.
 */
package com.lc.qingchubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ChangePassActivity;
import com.lc.qingchubao.activity.FeedBackActivity;
import com.lc.qingchubao.activity.GhMessageActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.ServerWeb;
import com.lc.qingchubao.conn.PostAuthChange;
import com.lc.qingchubao.util.DataCleanManager;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.Arrays;

import me.leolin.shortcutbadger.ShortcutBadger;

import static com.lc.qingchubao.BaseApplication.BasePreferences;

/**
 * 设置
 */
public class PuSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used by the push-service callbacks in this fragment.
     */
    public static final String SETTINGS_ACT = "settings-act";

    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_switch)
    private TextView tv_switch;
    @BoundView(R.id.iv_no_disturb)
    private ImageView iv_no_disturb;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.ll_clean)
    private LinearLayout ll_clean;
    @BoundView(R.id.tv_clean)
    private TextView tv_clean;
    @BoundView(R.id.ll_changepass)
    private LinearLayout ll_changepass;
    @BoundView(R.id.ll_feed_back1)
    private LinearLayout ll_feed_back1;
    @BoundView(R.id.ll_server1)
    private LinearLayout ll_server1;
    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_version)
    private TextView tv_version;
    @BoundView(R.id.tv_exit_login)
    private TextView tv_exit_login;
    /**
     * Holds the user id read just before each alias add or remove; the alias callbacks log this
     * field when they fire.
     */
    String aliasStr;
    String tagStr;
    /**
     * Tags returned by the query in onCreateView, split on commas; it stays null until that query
     * succeeds. getTagArr declares its own local array and leaves this field unchanged.
     */
    String[] strArray = null;

    /**
     * Splits a comma-separated tag list: "a,b" gives ["a","b"], and "" gives a one-element array
     * holding ""; str must be non-null.
     */
    public static String[] convertStrToArray(String str) {
        return str.split(","); // 拆分字符为","
    }

    /**
     * Reads the stored push city ids and also keeps them in tagStr, which the bind and unbind
     * callbacks log. Returns null for a null or empty value, so callers can skip the push call.
     */
    private String[] getTagArr() {
        tagStr = BasePreferences.readPushCityId();
        String[] strArray = null;
        if (tagStr != null && tagStr.length() > 0) {
            // Splits on single spaces: "10 20" gives ["10","20"], while "10  20" gives
            // ["10","","20"].
            strArray = tagStr.split(" ");   // 按空格拆分,然后把结果交给数组strArray
        }
        return strArray;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the BoundView fields to the inflated layout; this must run before initView, which
        // uses those fields.
        final View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_setting, null));

        initView();

        // Asynchronous tag query whose result only reaches strArray; if logout runs before this
        // callback fires, strArray is still null there.
        PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // 过程成功
                Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                // The logout branch unbinds these tags only when this query has succeeded; the
                // rest of the logout runs either way.
                strArray = convertStrToArray(response);
                Log.e("dr", String.valueOf(Arrays.asList(strArray)));

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // 过程失败
                Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);

            }
        });

        // Registers a CallBack through setAppCallBack; during logout this fragment in turn looks
        // up the callbacks of other classes with getAppCallBack.
        final CallBack callBack = new CallBack();
        setAppCallBack(callBack);

        return view;
    }

    /**
     * Refresh hook exposed through the static onReFresh field.
     */
    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * Static, so it outlives a single fragment instance; initView replaces it each time a view is
     * created, and it then updates that instance's views. Null until the first initView.
     */
    public static OnReFresh onReFresh = null;

    public class CallBack implements AppCallBack {
        /**
         * Recomputes, from the current preferences, the same visibility rules that initView
         * applies: the logout button, do-not-disturb clickability, the title-right icon and the
         * switch button.
         */
        public void RefreshInfo() {
            if (BasePreferences.getIsLogin()) {
                // 已经登录
                tv_exit_login.setVisibility(View.VISIBLE);
                iv_no_disturb.setClickable(true);
            } else {
                // 未登录
                tv_exit_login.setVisibility(View.GONE);
                // After logout the toggle shows as off and stops taking clicks until RefreshInfo
                // runs again while logged in.
                iv_no_disturb.setSelected(false);
                iv_no_disturb.setClickable(false);
            }

            // Custom id "1" hides the icon whatever the login state; any other id shows it only
            // while logged in.
            if (BasePreferences.readCustomId().equals("1")) {
                iv_right.setVisibility(View.GONE);
            } else {
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    iv_right.setVisibility(View.VISIBLE);
                } else {
                    // 未登录
                    iv_right.setVisibility(View.GONE);
                }
            }

            // Ids "2" and "3" hide the switch button, "1" and "4" show it only while logged in,
            // and any other id leaves its visibility unchanged. Example: id "4" while logged out
            // fails the first test, matches the second, and the button is hidden.
            if (BasePreferences.readCustomId().equals("2") || BasePreferences.readCustomId().equals("3")) {
                tv_switch.setVisibility(View.GONE);
            } else if (BasePreferences.readCustomId().equals("1") || BasePreferences.readCustomId().equals("4")) {
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    tv_switch.setVisibility(View.VISIBLE);
                } else {
                    // 未登录
                    tv_switch.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the initial visibility rules, wires the click listeners, and fills in the version,
     * cache size and do-not-disturb state; it depends on the fields bound in onCreateView.
     */
    private void initView() {
        if (BasePreferences.readCustomId().equals("1")) {
            iv_right.setVisibility(View.GONE);
        } else {
            if (BasePreferences.getIsLogin()) {
                // 已经登录
                iv_right.setVisibility(View.VISIBLE);
            } else {
                // 未登录
                iv_right.setVisibility(View.GONE);
            }
        }

        if (BasePreferences.getIsLogin()) {
            // 已经登录
            tv_exit_login.setVisibility(View.VISIBLE);
            iv_no_disturb.setClickable(true);
        } else {
            // 未登录
            tv_exit_login.setVisibility(View.GONE);
            iv_no_disturb.setSelected(false);
            iv_no_disturb.setClickable(false);
        }

        if (BasePreferences.readCustomId().equals("2") || BasePreferences.readCustomId().equals("3")) {
            tv_switch.setVisibility(View.GONE);
        } else if (BasePreferences.readCustomId().equals("1") || BasePreferences.readCustomId().equals("4")) {
            if (BasePreferences.getIsLogin()) {
                // 已经登录
                tv_switch.setVisibility(View.VISIBLE);
            } else {
                // 未登录
                tv_switch.setVisibility(View.GONE);
            }
        }

        // Title bar: the back button is hidden and the message icon sits on the right; taps are
        // taken by rl_title_right, since iv_right gets no listener.
        rl_title_back.setVisibility(View.GONE);
        tv_title_name.setText(R.string.setting);
        iv_right.setImageResource(R.mipmap.xx);
        ll_changepass.setOnClickListener(this);
        iv_no_disturb.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        // tv_clean and ll_clean lead to identical cache-clearing branches in onClick.
        tv_clean.setOnClickListener(this);
        tv_exit_login.setOnClickListener(this);

        ll_clean.setOnClickListener(this);

        ll_feed_back1.setOnClickListener(this);
        ll_server1.setOnClickListener(this);

        tv_switch.setOnClickListener(this);
        tv_switch.setText("切换至大师账户");

        // Unlike RefreshInfo, this hook leaves tv_switch untouched.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    tv_exit_login.setVisibility(View.VISIBLE);
                    iv_no_disturb.setClickable(true);
                } else {
                    // 未登录
                    tv_exit_login.setVisibility(View.GONE);
                    iv_no_disturb.setSelected(false);
                    iv_no_disturb.setClickable(false);
                }

                if (BasePreferences.readCustomId().equals("1")) {
                    iv_right.setVisibility(View.GONE);
                } else {
                    if (BasePreferences.getIsLogin()) {
                        // 已经登录
                        iv_right.setVisibility(View.VISIBLE);
                    } else {
                        // 未登录
                        iv_right.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Example: version name "1.0" is shown as "V1.0".
        tv_version.setText("V" + UtilApp.versionName(getContext()));

        // An exception while measuring is only printed, and tv_clean keeps its layout text.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(getContext());
            // A size of "0K" is shown as "0.00M", the same text onClick sets after clearing; any
            // other string is shown as returned.
            if (cacheSize.equals("0K")) {
                tv_clean.setText("0.00M");
            } else {
                tv_clean.setText(cacheSize);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored flag "1" shows do-not-disturb as on (selected); any other value shows it off.
        // onClick writes "1" or "2".
        if (BasePreferences.getMsg().equals("1")) {
            iv_no_disturb.setSelected(true);
        } else {
            iv_no_disturb.setSelected(false);
        }

    }

    /**
     * A single request object is reused for every switch tap; onClick sets user_id and type before
     * each execute.
     */
    private PostAuthChange postAuthChange = new PostAuthChange(new AsyCallBack<PostAuthChange.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAuthChange.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Code "201" only shows a toast, "200" switches screen and account, and any other code
            // does nothing.
            if (info.code.equals("201")) {
                UtilToast.show(getContext(),"您还没有申请成为大师");
            } else if (info.code.equals("200")) {
                // NavigationActivity is finished before Navigation2Activity starts. The returned
                // user_id then replaces the stored one, and the custom id becomes "4", which keeps
                // the switch button visible while logged in under the visibility rules.
                BaseApplication.INSTANCE.finishActivity(NavigationActivity.class);
                startVerifyActivity(Navigation2Activity.class);
                BasePreferences.saveUID(info.user_id);
                BasePreferences.setCustomId("4");
            }
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            // On failure, the message passed in by the request is shown as a toast.
            super.onFail(toast, type, info);
            UtilToast.show(getContext(), toast);
        }
    });

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each listener set in initView ends up here.
        switch (v.getId()) {
            case R.id.iv_no_disturb:    // 免打扰开关
                // Selected means do-not-disturb is on. Turning it off saves "2" and registers for
                // pushes again, first the alias from the stored user id and then the city tags.
                // Turning it on saves "1" and undoes both, tags first.
                if (iv_no_disturb.isSelected()) {
                    iv_no_disturb.setSelected(false);
                    BasePreferences.saveMsg("2");

                    // 添加别名
                    aliasStr = BasePreferences.readUID();
                    // The alias is added only when the user id is non-empty.
                    if (aliasStr != null && aliasStr.length() > 0) {
                        PushServiceFactory.getCloudPushService().addAlias(aliasStr, new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i(SETTINGS_ACT, "添加别名成功.");
                                Log.i(SETTINGS_ACT, "aliasStr = " + aliasStr);
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Log.e(SETTINGS_ACT, "添加别名失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                            }
                        });
                    }

                    // 绑定标签到设备
                    if (getTagArr() != null) {
                        // Binds the space-separated city ids from preferences, not the comma-split
                        // strArray from the tag query; getTagArr reads preferences again for this
                        // call.
                        PushServiceFactory.getCloudPushService().bindTag(1, getTagArr(), null, new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i(SETTINGS_ACT, "绑定标签到设备成功.");
                                Log.i(SETTINGS_ACT, "tagStr = " + tagStr);
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Log.e(SETTINGS_ACT, "绑定标签到设备失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                            }
                        });
                    }
                } else {
                    iv_no_disturb.setSelected(true);
                    BasePreferences.saveMsg("1");

                    // 解绑设备标签
                    if (getTagArr() != null) {
                        // Unbinds the same preference-derived tags that the other branch binds.
                        PushServiceFactory.getCloudPushService().unbindTag(1, getTagArr(), null, new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i(SETTINGS_ACT, "解绑设备标签成功.");
                                Log.i(SETTINGS_ACT, "tagStr = " + tagStr);
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Log.e(SETTINGS_ACT, "解绑设备标签失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                            }
                        });
                    }

                    // 删除别名
                    aliasStr = BasePreferences.readUID();
                    // A missing user id is only logged; removeAlias still runs with that value.
                    if (aliasStr == null || aliasStr.length() == 0) {
                        Log.i(SETTINGS_ACT, "删除设备全部别名");
                    }
                    PushServiceFactory.getCloudPushService().removeAlias(aliasStr, new CommonCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Log.i(SETTINGS_ACT, "删除别名成功.");
                            Log.i(SETTINGS_ACT, "aliasStr = " + aliasStr);
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {
                            Log.e(SETTINGS_ACT, "删除别名失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                        }
                    });
                }
                break;
            // Clears first, then sets the label to "0.00M" without measuring again.
            case R.id.ll_clean:
                DataCleanManager.clearAllCache(getContext());
                try {
                    tv_clean.setText("0.00M");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show(getContext(), "缓存清理完毕");
                break;
            case R.id.tv_clean:
                DataCleanManager.clearAllCache(getContext());
                try {
                    tv_clean.setText("0.00M");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show(getContext(), "缓存清理完毕");
                break;
            case R.id.ll_changepass:
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    startVerifyActivity(ChangePassActivity.class);
                } else {
                    // 未登录
                    UtilToast.show(getContext(), "登录后可修改密码");
                }
                break;
            case R.id.ll_server1:
                startActivity(new Intent(getContext(), ServerWeb.class));
                break;
            case R.id.ll_feed_back1:
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    startActivity(new Intent(getContext(), FeedBackActivity.class));
                } else {
                    // 未登录
                    UtilToast.show(getContext(), "登录后可进行反馈");
                }
                break;
            case R.id.tv_switch:    // 大师账户切换
                // Sends the stored user id with type "1"; postAuthChange's callback handles the
                // reply.
                postAuthChange.user_id = BasePreferences.readUID();
                postAuthChange.type = "1";
                postAuthChange.execute(getContext());
                break;
            case R.id.tv_exit_login:    // 退出登录
                // Logout clears the launcher badge and hides the logged-in controls at once, then
                // detaches the push registrations before resetting preferences.
                ShortcutBadger.removeCount(getContext());
                tv_exit_login.setVisibility(View.GONE);
                tv_switch.setVisibility(View.GONE);
                iv_no_disturb.setSelected(false);

                // Unbinds the tags reported by the query in onCreateView, not the ones from
                // getTagArr.
                if (strArray != null) {
                    PushServiceFactory.getCloudPushService().unbindTag(1, strArray, null, new CommonCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Log.i(SETTINGS_ACT, "解绑设备标签成功.");
                        }

                        @Override
                        public void onFailed(String errorCode, String errorMessage) {
                            Log.e(SETTINGS_ACT, "解绑设备标签失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                        }
                    });
                }

                // 删除别名
                aliasStr = BasePreferences.readUID();
                // aliasStr is read here, before saveUID("") below, so removeAlias still gets the
                // logged-in user's id.
                if (aliasStr == null || aliasStr.length() == 0) {
                    Log.i(SETTINGS_ACT, "删除设备全部别名");
                }
                PushServiceFactory.getCloudPushService().removeAlias(aliasStr, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "删除别名成功.");
                        Log.i(SETTINGS_ACT, "aliasStr = " + aliasStr);

                        // Clears the stored id again on success; the synchronous saveUID("") below
                        // clears it whether or not this call succeeds.
                        BasePreferences.saveUID("");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "删除别名失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                    }
                });

                // 查询设备标签
                PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
                    // This second tag query only logs its result and does not update strArray.
                    @Override
                    public void onSuccess(String response) {
                        // 过程成功
                        Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // 过程失败
                        Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
                    }
                });

                // Resets the stored session: custom id back to "1", message flag "2"
                // (do-not-disturb off), and the recruit flag and count cleared.
                BasePreferences.setIsLogin(false);
                BasePreferences.saveUID("");
                BasePreferences.setCustomId("1");
                BasePreferences.saveMsg("2");
                BasePreferences.setIsRecruit(false);
                BasePreferences.saveRecruitMsg(0);

                // The user name is kept only when the remember-password value is exactly "true".
                if (!BasePreferences.getRememberPwd().equals("true")) {
                    BasePreferences.saveUserName("");
                }

                // Calls MineFragment's own static hook, then asks the NavigationActivity and
                // HomeFragment callbacks to go home and refresh. Each cast sits in its own try, so
                // a missing or mismatched callback is printed and the next step still runs.
                if (MineFragment.onReFresh != null) {
                    MineFragment.onReFresh.onRefresh();
                }
                try {
                    ((NavigationActivity.CallBack) getAppCallBack(NavigationActivity.class)).OnClickHome();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rl_title_right:   // 系统消息
                if (BasePreferences.getIsLogin()) {
                    // 已经登录
                    Bundle bundle = new Bundle();
                    // Opens the message screen with "method" set to the string "false".
                    bundle.putString("method", "false");
                    startActivity(new Intent(getContext(), GhMessageActivity.class).putExtras(bundle));
                } else {
                    // 未登录
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;

            default:
                break;
        }

    }
}
