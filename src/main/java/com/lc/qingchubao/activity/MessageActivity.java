/*
 * Shows the user's system notices in a pull-to-refresh list that PostMessage fills one page at a
 * time, and lets the user open a notice, delete one with a long press, or clear them all. Every
 * request and handler works on the shared forSinglis list behind the adapter, and pageInfo keeps
 * the last page's counts so that pulling up can tell whether more pages remain. After a delete or
 * a clear, the activity removes the launcher badge, stores a system-message count of 0 and asks
 * MineFragment to refresh through its static hook. Back navigation follows the "method" extra.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.SystemMessageAdapter;
import com.lc.qingchubao.conn.GetDestorynotice;
import com.lc.qingchubao.conn.GetUserInfoDeletel;
import com.lc.qingchubao.conn.PostMessage;
import com.lc.qingchubao.dialog.DeleteDialog;
import com.lc.qingchubao.fragment.MineFragment;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private Bundle bundle;
    private String type;
    private String method;
    /**
     * Last page info from PostMessage. It stays null until the first success and is read by
     * pull-up paging and the clear button.
     */
    private PostMessage.Info pageInfo;

    public interface OnReFresh {
        void onRefresh();
    }

    /**
     * Static hook assigned in initView so that other screens can make this one reload page 1.
     */
    public static OnReFresh onReFresh = null;

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.lv_system_message)
    private PullToRefreshListView lv_system_message;

    /**
     * Single backing list for the adapter. Every change to it is followed by notifyDataSetChanged
     * so the rows stay in step.
     */
    private List<PostMessage.ForSingli> forSinglis = new ArrayList<>();
    private SystemMessageAdapter systemMessageAdapter;

    /**
     * Format for the pull-to-refresh label, so 14:05 on 7 March shows as "03-07 14:05".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String flag = "来抢单";
    private PostMessage postMessage = new PostMessage(new AsyCallBack<PostMessage.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMessage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            // Pull-down passes type 0, so its reply replaces the list. Pull-up passes 1, so its
            // page is appended.
            if (type == 0) {
                forSinglis.clear();
            }
            forSinglis.addAll(info.forSinglis);
            systemMessageAdapter.notifyDataSetChanged();
            // Checked after the merge, so the empty toast appears only when the whole list is
            // empty, not when a later page comes back empty.
            if (forSinglis.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            // Both indicators are closed because the request may have been started by either
            // gesture.
            lv_system_message.onPullUpRefreshComplete();
            lv_system_message.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    /**
     * Deletes one notice. The row has already been removed locally in the long-press handler
     * before this reply arrives, so success only refreshes views and resets the badge and the
     * stored count.
     */
    private GetUserInfoDeletel getUserInfoDeletel = new GetUserInfoDeletel(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            systemMessageAdapter.notifyDataSetChanged();
            if (MineFragment.onReFresh != null) {
                MineFragment.onReFresh.onRefresh();
            }
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    private GetDestorynotice getDestorynotice = new GetDestorynotice(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Empties the local list only after the server confirms the clear, and skips the
            // redraw if the list is already empty.
            if (forSinglis.size() > 0) {
                forSinglis.clear();
                systemMessageAdapter.notifyDataSetChanged();
            }
            if (MineFragment.onReFresh != null) {
                MineFragment.onReFresh.onRefresh();
            }
            UtilToast.show(context, toast);
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // When nothing is loaded, the "no notices" message is shown instead of the server's
            // failure text.
            if (forSinglis.size() == 0) {
                UtilToast.show(context, "您还没有系统通知");
            } else {
                UtilToast.show(context, toast);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitleName("系统通知");
        setRightName("清空", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the no-notice toast when nothing has loaded or the last page was empty;
                // the clear request is sent in either case.
                if (pageInfo == null || pageInfo.forSinglis.size() == 0) {
                    UtilToast.show(context, "您还没有系统通知");
                }
                getDestorynotice.user_id = BaseApplication.BasePreferences.readUID();
                getDestorynotice.type = "2";
                getDestorynotice.execute(context);
            }
        });
        // The intent must carry extras, or getExtras returns null and getString throws here.
        // "method" is later dereferenced in the back handlers, so it must be present as well.
        bundle = getIntent().getExtras();
        type = bundle.getString("type");
        method = bundle.getString("method");
        initView();

        postMessage.user_id = BaseApplication.BasePreferences.readUID();
        postMessage.type = "2";
        postMessage.page = 1;
        postMessage.execute(context);
    }

    private void initView() {
        rl_title_back.setOnClickListener(this);
        // Rebuilds the adapter over the same list and reloads page 1. The isDestroyed check keeps
        // it from touching the views of a finished activity, because the static field outlives the
        // screen.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                systemMessageAdapter = new SystemMessageAdapter(context, forSinglis);
                lv_system_message.getRefreshableView().setAdapter(systemMessageAdapter);
                postMessage.user_id = BaseApplication.BasePreferences.readUID();
                postMessage.type = "2";
                postMessage.page = 1;
                postMessage.execute(context);
            }
        };

        // Pull-down refresh and load-on-scroll are enabled while the manual pull-up gesture is
        // disabled, so the next page is requested when scrolling reaches the bottom.
        lv_system_message.setPullRefreshEnabled(true);
        lv_system_message.setScrollLoadEnabled(true);
        lv_system_message.setPullLoadEnabled(false);
        lv_system_message.getRefreshableView().setDivider(null);
        lv_system_message.getRefreshableView().setVerticalScrollBarEnabled(false);
        systemMessageAdapter = new SystemMessageAdapter(context, forSinglis);
        lv_system_message.getRefreshableView().setAdapter(systemMessageAdapter);
        lv_system_message.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the notice's time, its content and its sys_id
                // passed as "readid", then clears the badge and the stored count.
                startActivity(new Intent(context, SystemMsgDetailsActivity.class)
                        .putExtra("time", forSinglis.get(position).create_time)
                        .putExtra("content", forSinglis.get(position).content)
                        .putExtra("readid", forSinglis.get(position).sys_id));
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });
        lv_system_message.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // The id is read before remove(position), which shifts the later rows. The
                        // row disappears locally without waiting for the server's reply.
                        getUserInfoDeletel.sys_id = forSinglis.get(position).sys_id;
                        getUserInfoDeletel.execute(context);
                        forSinglis.remove(position);
                        systemMessageAdapter.notifyDataSetChanged();
                        if (MineFragment.onReFresh != null) {
                            MineFragment.onReFresh.onRefresh();
                        }
                    }
                }.show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        lv_system_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postMessage.page = 1;
                postMessage.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages remain while the server total differs from the loaded count. For
                // example, with a total of 25, 20 rows loaded and current_page 2, it requests page
                // 3 and appends it. Otherwise no request starts and onEnd never runs, so both
                // indicators are closed here.
                if (pageInfo != null && pageInfo.total != forSinglis.size()) {
                    postMessage.page = pageInfo.current_page + 1;
                    postMessage.execute(context, false, 1);
                } else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_system_message.onPullUpRefreshComplete();
                    lv_system_message.onPullDownRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // A "method" of "true" opens NavigationActivity and closes Navigation2Activity.
                // "false" notifies ConsultActivity's hook and finishes. Any other value leaves
                // this screen open.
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
        }
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label rather than the epoch date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_system_message.setLastUpdatedLabel(text);
    }

    /**
     * 手机返回按键监听事件
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; the routing below still runs because finishing an
        // activity does not end this method.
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
}
