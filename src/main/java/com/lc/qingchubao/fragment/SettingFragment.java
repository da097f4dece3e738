/*
 * Runs the settings screen: it binds annotated view fields, sets their visibility from the stored
 * login flag and custom id, and shows the app version, the cache size and the unread-count badge.
 * When the view is created it asynchronously loads the device's push tags into strArray and sends
 * a PostCue request whose reply fills the badge. The static onReFresh listener and the CallBack
 * passed to setAppCallBack both redo this state update, and both resend PostCue. Every click goes
 * to one onClick, which toggles push alias and tag binding, clears the cache, opens other screens,
 * sends PostAuthChange or logs out. The fields strArray, aliasStr and tagStr are shared between
 * the handlers and the asynchronous push callbacks.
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
import com.lc.qingchubao.conn.PostCue;
import com.lc.qingchubao.util.DataCleanManager;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.Arrays;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Implements the click listener itself, so each view registered in initView is routed through the
 * single switch on view id in onClick.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The annotated view fields stay null until BoundViewHelper.boundView runs in onCreateView, so
     * initView and every handler that touches them depend on that call having happened first.
     */
    @BoundView(R.id.iv_no_disturb)
    private ImageView iv_no_disturb;
    @BoundView(R.id.iv_right)
    private ImageView iv_right;
    @BoundView(R.id.ll_changepass)
    private LinearLayout ll_changepass;
    @BoundView(R.id.ll_feed_back1)
    private LinearLayout ll_feed_back1;
    @BoundView(R.id.ll_server1)
    private LinearLayout ll_server1;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_clean)
    private TextView tv_clean;
    @BoundView(R.id.tv_exit_login)
    private TextView tv_exit_login;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_version)
    private TextView tv_version;
    /**
     * Static, so it holds the listener from the most recently created view of this fragment; it is
     * null until initView first runs, and each later initView replaces it.
     */
    public static OnReFresh onReFresh = null;

    @BoundView(R.id.ll_clean)
    private LinearLayout ll_clean;
    @BoundView(R.id.tv_switch)
    private TextView tv_switch;
    @BoundView(R.id.tv_msg_count)
    private TextView tv_msg_count;

    /**
     * On success it closes Navigation2Activity, starts NavigationActivity, and only then stores
     * the returned user_id and sets the custom id to "1". On failure it shows the server's toast
     * text.
     */
    private PostAuthChange postAuthChange = new PostAuthChange(new AsyCallBack<PostAuthChange.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAuthChange.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
            startVerifyActivity(NavigationActivity.class);
            BaseApplication.BasePreferences.saveUID(info.user_id);
            BaseApplication.BasePreferences.setCustomId("1");
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(getContext(), toast);
        }
    });

    /**
     * A list4 equal to "0" hides the badge; any other value is shown as the badge text. A reply of
     * "5" therefore shows a visible badge reading 5.
     */
    private PostCue postCue = new PostCue(new AsyCallBack<PostCue.CueInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCue.CueInfo cueInfo) throws Exception {
            if (cueInfo.list4.equals("0")) {
                tv_msg_count.setVisibility(View.GONE);
            } else {
                tv_msg_count.setVisibility(View.VISIBLE);
                tv_msg_count.setText(cueInfo.list4);
            }
        }
    });

    /**
     * Log tag shared by all push-service callbacks in this fragment.
     */
    public static final String SETTINGS_ACT = "settings-act";
    /**
     * Written only by the listTags callback in onCreateView and read only on logout; it stays null
     * until that callback succeeds.
     */
    String[] strArray = null;
    /**
     * Reassigned from readUID before each alias call; the callbacks log whatever value the field
     * holds when they run, not necessarily the one that was sent.
     */
    String aliasStr;
    String tagStr;

    /**
     * 将String转换成String[]
     */
    public static String[] convertStrToArray(String str) {
        return str.split(",");
    }

    /**
     * Reads the stored push city id and splits it on single spaces, so "12 34" gives ["12","34"].
     * It returns null when the stored value is null or empty, which callers check before binding
     * or unbinding. As a side effect it sets tagStr, which the tag callbacks log.
     */
    private String[] getTagArr() {
        tagStr = BaseApplication.BasePreferences.readPushCityId();
        String[] strTagArr = null;
        if (null != tagStr && tagStr.length() > 0) {
            strTagArr = tagStr.split(" ");
        }
        return strTagArr;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent and lets boundView fill the annotated fields; this must come
        // before initView, which dereferences them.
        View view = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_setting, null));
        initView();
        // Loads the device's current push tags into strArray; logout unbinds them only when this
        // callback has succeeded.
        PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                strArray = convertStrToArray(response);//将String转换成String[]

                Log.e("dr", String.valueOf(Arrays.asList(strArray)));
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: "
                        + errorCode + ", errorMessage：" + errorMessage);
            }
        });
        // The user id has to be set on the request before execute, because the same PostCue object
        // is reused by both refresh paths.
        postCue.user_id = BaseApplication.BasePreferences.readUID();
        postCue.execute(getContext());
        // Registers CallBack, whose RefreshInfo repeats the login-dependent updates and the
        // unread-count request.
        setAppCallBack(new CallBack());
        return view;
    }

    private void initView() {
        // The message icon is hidden when the custom id is "1" or the user is logged out, and
        // shown in every other case.
        if (BaseApplication.BasePreferences.readCustomId().equals("1") || !BaseApplication.BasePreferences.getIsLogin()) {
            iv_right.setVisibility(View.GONE);
        } else {
            iv_right.setVisibility(View.VISIBLE);
        }
        // Logging in shows the logout button and makes the message switch clickable. Logging out
        // hides the button and forces the switch off, but that selection is overwritten by the
        // getMsg check at the end of this method.
        if (BaseApplication.BasePreferences.getIsLogin() == true) {
            tv_exit_login.setVisibility(View.VISIBLE);
            iv_no_disturb.setClickable(true);
        } else {
            tv_exit_login.setVisibility(View.GONE);
            iv_no_disturb.setSelected(false);
            iv_no_disturb.setClickable(false);
        }

        // The switch button is visible only for custom id "1" or "4" while logged in, and hidden
        // for "2" or "3". For any other id, such as "5", neither branch sets it, so it keeps the
        // visibility it had.
        if (!BaseApplication.BasePreferences.readCustomId().equals("2") &&  !BaseApplication.BasePreferences.readCustomId().equals("3")) {
            if (BaseApplication.BasePreferences.readCustomId().equals("1") || BaseApplication.BasePreferences.readCustomId().equals("4")) {
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    tv_switch.setVisibility(View.VISIBLE);
                } else {
                    tv_switch.setVisibility(View.GONE);
                }
            }
        } else {
            tv_switch.setVisibility(View.GONE);
        }

        // The title bar has no back button here; the right area is reused as the entry to the
        // message screen.
        rl_title_back.setVisibility(View.GONE);
        tv_title_name.setText(R.string.setting);
        iv_right.setImageResource(R.mipmap.xx);
        // Both the cache row and the size text are registered, so tapping either one clears the
        // cache.
        ll_changepass.setOnClickListener(this);
        iv_no_disturb.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        tv_exit_login.setOnClickListener(this);

        ll_clean.setOnClickListener(this);
        ll_feed_back1.setOnClickListener(this);
        ll_server1.setOnClickListener(this);
        tv_switch.setOnClickListener(this);
        tv_switch.setText("切换至普通账户");

        // Repeats the login and icon rules and reloads the badge, but unlike CallBack.RefreshInfo
        // it never changes tv_switch's visibility.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (BaseApplication.BasePreferences.getIsLogin() == true) {
                    tv_exit_login.setVisibility(View.VISIBLE);
                    iv_no_disturb.setClickable(true);
                } else {
                    tv_exit_login.setVisibility(View.GONE);
                    iv_no_disturb.setSelected(false);
                    iv_no_disturb.setClickable(false);
                }

                if (BaseApplication.BasePreferences.readCustomId().equals("1") || !BaseApplication.BasePreferences.getIsLogin()) {
                    iv_right.setVisibility(View.GONE);
                } else {
                    iv_right.setVisibility(View.VISIBLE);
                }
                postCue.user_id = BaseApplication.BasePreferences.readUID();
                postCue.execute(getContext());
            }
        };

        // Prefixes the version name, so a version name of 2.0 displays as V2.0.
        tv_version.setText("V" + UtilApp.versionName(getContext()));
        try {
            // A result of "0K" is shown as "0.00M" so that it matches the text set after clearing.
            // If measuring throws, the label keeps its layout text.
            String t = DataCleanManager.getTotalCacheSize(getContext());
            if (t.equals("0K")) {
                tv_clean.setText("0.00M");
            } else {
                tv_clean.setText(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The switch is selected only when getMsg equals "1"; "2", which the toggle and logout
        // write, and any other value show it unselected.
        if (BaseApplication.BasePreferences.getMsg().equals("1")) {
            iv_no_disturb.setSelected(true);
        } else {
            iv_no_disturb.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning the switch off saves "2", adds the user id as an alias and binds the stored
            // tags. Turning it on saves "1", unbinds those tags and removes the alias. The
            // preference and the selection change at once, while the push calls finish
            // asynchronously.
            case R.id.iv_no_disturb:
                if (iv_no_disturb.isSelected()) {
                    iv_no_disturb.setSelected(false);
                    BaseApplication.BasePreferences.saveMsg("2");
                    aliasStr = BaseApplication.BasePreferences.readUID();
                    // The alias is added only for a non-empty user id; an empty id skips the call
                    // entirely.
                    if (null != aliasStr && aliasStr.length() > 0) {
                        PushServiceFactory.getCloudPushService().addAlias(aliasStr, new CommonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.i(SETTINGS_ACT, "添加别名成功.");
                                Log.i(SETTINGS_ACT, "aliasStr = " + aliasStr);
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMessage) {
                                Log.e(SETTINGS_ACT, "添加别名失败，errorCode: "
                                        + errorCode + ", errorMessage：" + errorMessage);
                            }
                        });

                    }
                    // getTagArr runs twice, once for the null check and once for the argument, and
                    // each call rereads the preference and resets tagStr.
                    if (null != getTagArr()) {
                        PushServiceFactory.getCloudPushService().bindTag(1,
                                getTagArr(), null, new CommonCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(SETTINGS_ACT, "绑定标签到设备成功.");
                                        Log.i(SETTINGS_ACT, "tagStr = " + tagStr);
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        Log.e(SETTINGS_ACT, "绑定标签到设备失败，errorCode: "
                                                + errorCode + ", errorMessage：" + errorMessage);
                                    }
                                });
                    }
                } else {
                    iv_no_disturb.setSelected(true);
                    BaseApplication.BasePreferences.saveMsg("1");
                    if (null != getTagArr()) {
                        PushServiceFactory.getCloudPushService().unbindTag(1,
                                getTagArr(), null, new CommonCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(SETTINGS_ACT, "解绑设备标签成功.");
                                        Log.i(SETTINGS_ACT, "tagStr = " + tagStr);
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        Log.e(SETTINGS_ACT, "解绑设备标签失败，errorCode: "
                                                + errorCode + ", errorMessage：" + errorMessage);
                                    }
                                });
                    }
                    // Unlike the add path, removeAlias runs even when the user id is null or
                    // empty; that case only writes an extra log entry first.
                    aliasStr = BaseApplication.BasePreferences.readUID();
                    if (null == aliasStr || aliasStr.length() == 0) {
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
                            Log.e(SETTINGS_ACT, "删除别名失败，errorCode: "
                                    + errorCode + ", errorMessage：" + errorMessage);
                        }
                    });
                }
                break;
            // Clearing resets the label to "0.00M" directly instead of measuring the cache again.
            case R.id.ll_clean:
            case R.id.tv_clean:
                DataCleanManager.clearAllCache(getContext());
                try {
                    tv_clean.setText("0.00M");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show(getContext(), "缓存清理完毕");
                break;
            // Guests get a toast instead of the password screen; feedback and the message screen
            // use the same login gate.
            case R.id.ll_changepass:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startVerifyActivity(ChangePassActivity.class);
                } else {
                    UtilToast.show(getContext(), "登录后可修改密码");
                }
                break;
            case R.id.ll_server1:
                startActivity(new Intent(getContext(), ServerWeb.class));
                break;
            case R.id.ll_feed_back1:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    startActivity(new Intent(getContext(), FeedBackActivity.class));
                } else {
                    UtilToast.show(getContext(), "登录后可进行反馈");
                }
                break;
            // Sends the current user id with type "2"; the navigation and preference changes
            // happen only in postAuthChange's success callback.
            case R.id.tv_switch:
                Log.e("dr", "uid = " + BaseApplication.BasePreferences.readUID());
                postAuthChange.user_id = BaseApplication.BasePreferences.readUID();
                postAuthChange.type = "2";
                postAuthChange.execute(getContext());
                break;
            // Logout first clears the launcher badge and hides the logout and switch buttons, then
            // starts the asynchronous push cleanup. After that it resets preferences
            // synchronously, so those writes usually finish before any push callback returns.
            case R.id.tv_exit_login:

                ShortcutBadger.removeCount(getContext());

                tv_exit_login.setVisibility(View.GONE);
                tv_switch.setVisibility(View.GONE);

                // The result of this query is only logged; strArray is not updated here.
                PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: "
                                + errorCode + ", errorMessage：" + errorMessage);
                    }
                });

                // strArray is set only by the listTags callback from onCreateView; if that query
                // failed or has not returned yet, no tags are unbound here, but the logout below
                // still runs.
                if (strArray != null) {
                    PushServiceFactory.getCloudPushService().unbindTag(1,
                            strArray, null, new CommonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Log.i(SETTINGS_ACT, "解绑设备标签成功.");
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMessage) {
                                    Log.e(SETTINGS_ACT, "解绑设备标签失败，errorCode: "
                                            + errorCode + ", errorMessage：" + errorMessage);
                                }
                            });
                }
                // The user id must be read before saveUID("") further down, or removeAlias would
                // receive the empty string instead of the logged-in id.
                aliasStr = BaseApplication.BasePreferences.readUID();
                if (null == aliasStr || aliasStr.length() == 0) {
                    Log.i(SETTINGS_ACT, "删除设备全部别名");
                }
                // On success the callback saves an empty user id again; that is harmless because
                // the synchronous reset below has already cleared it.
                PushServiceFactory.getCloudPushService().removeAlias(aliasStr, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "删除别名成功.");
                        BaseApplication.BasePreferences.saveUID("");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "删除别名失败，errorCode: "
                                + errorCode + ", errorMessage：" + errorMessage);
                    }
                });
                // This second query also only logs the tags that remain after the unbind request.
                PushServiceFactory.getCloudPushService().listTags(1, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(SETTINGS_ACT, "查询设备标签成功，标签：" + response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.e(SETTINGS_ACT, "查询设备标签失败，errorCode: "
                                + errorCode + ", errorMessage：" + errorMessage);
                    }
                });

                // The reset leaves the switch unselected at the next initView (msg "2") and the
                // custom id at "1", which hides the message icon.
                BaseApplication.BasePreferences.saveUID("");
                BaseApplication.BasePreferences.setIsLogin(false);
                BaseApplication.BasePreferences.setCustomId("1");
                BaseApplication.BasePreferences.saveMsg("2");
                BaseApplication.BasePreferences.setIsRecruit(false);
                BaseApplication.BasePreferences.saveRecruitMsg(0);
                // Navigation2Activity is closed and NavigationActivity is started, the same switch
                // the PostAuthChange success path performs.
                BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
                startActivity(new Intent(getContext(), NavigationActivity.class));
                // The stored user name is kept only when getRememberPwd is exactly "true"; any
                // other value clears it.
                if (BaseApplication.BasePreferences.getRememberPwd().equals("true")) {

                } else {
                    BaseApplication.BasePreferences.saveUserName("");
                }
                break;
            case R.id.rl_title_right:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    Bundle bundle = new Bundle();
                    // The message screen receives the string "false" under the "method" key.
                    bundle.putString("method", "false");
                    startActivity(new Intent(getContext(), GhMessageActivity.class).putExtras(bundle));
                } else {
                    UtilToast.show(getContext(), "登录后可查看");
                }
                break;
        }
    }

    /**
     * Listener type for the static onReFresh hook; initView supplies the only implementation
     * shown.
     */
    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * Unlike onReFresh, RefreshInfo also reapplies the tv_switch visibility rule. It sends the
     * PostCue request before updating tv_switch.
     */
    public class CallBack implements AppCallBack {
        public void RefreshInfo() {
            if (BaseApplication.BasePreferences.getIsLogin() == true) {
                tv_exit_login.setVisibility(View.VISIBLE);
                iv_no_disturb.setClickable(true);
            } else {
                tv_exit_login.setVisibility(View.GONE);
                iv_no_disturb.setSelected(false);
                iv_no_disturb.setClickable(false);
            }

            if (BaseApplication.BasePreferences.readCustomId().equals("1") || !BaseApplication.BasePreferences.getIsLogin()) {
                iv_right.setVisibility(View.GONE);
            } else {
                iv_right.setVisibility(View.VISIBLE);
            }
            postCue.user_id = BaseApplication.BasePreferences.readUID();
            postCue.execute(getContext());
            if (!BaseApplication.BasePreferences.readCustomId().equals("2")  && !BaseApplication.BasePreferences.readCustomId().equals("3")) {
                if (BaseApplication.BasePreferences.readCustomId().equals("1") || BaseApplication.BasePreferences.readCustomId().equals("4")) {
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        tv_switch.setVisibility(View.VISIBLE);
                    } else {
                        tv_switch.setVisibility(View.GONE);
                    }
                }
            } else {
                tv_switch.setVisibility(View.GONE);
            }
        }
    }
}
