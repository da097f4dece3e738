/*
 * Shows the signed-in user's system messages (request type "2") in a paged pull-to-refresh list,
 * and lets the user clear them all. onCreate loads page 1, pulling down reloads page 1, and
 * pulling up fetches current_page + 1 until the server's total has been shown. All loads reuse the
 * one postMessage request object, whose page, user_id and type are set before each execute. Each
 * response feeds the shared list that backs the adapter and stores its paging data in pageInfo.
 * The back behaviour depends on the "method" extra passed by the opening screen.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.SystemMessageAdapter;
import com.lc.qingchubao.conn.GetDestorynotice;
import com.lc.qingchubao.conn.PostMessage;
import com.lc.qingchubao.fragment.SettingFragment;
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

public class GhMessageActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.lv_gh_message)
    private PullToRefreshListView lv_gh_message;
    private SystemMessageAdapter ghMessageAdapter;
    /**
     * Backing data for the adapter. It is changed in place and then notifyDataSetChanged is
     * called, so the adapter always sees this same list object.
     */
    private List<PostMessage.ForSingli> list = new ArrayList<>();
    /**
     * The paging data from the last successful response. It is null until the first load succeeds,
     * and pull-up reads total and current_page from it.
     */
    private PostMessage.Info pageInfo;
    /**
     * Read from the "method" extra. Only "true" and "false" trigger extra navigation on back.
     */
    private String method;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Static hook so other screens can trigger a reload. It is reassigned on every onCreate and
     * never cleared, so it points at the most recent instance, which does nothing once closed.
     */
    public static OnReFresh onReFresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gh_message);
        setTitleName(getString(R.string.message));
        // The right title action sends the clear request for type "2". SettingFragment's refresh
        // is called here in the click handler, not from the request's callback, so it runs whether
        // or not the clear succeeds.
        setRightName("清空", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDestorynotice.user_id = BaseApplication.BasePreferences.readUID();
                getDestorynotice.type = "2";
                getDestorynotice.execute(context);
                if (SettingFragment.onReFresh != null) {
                    SettingFragment.onReFresh.onRefresh();
                }
            }
        });
        method = this.getIntent().getExtras().getString("method");
        initView();
        // The first load always starts at page 1 for the stored user ID.
        postMessage.page = 1;
        postMessage.user_id = BaseApplication.BasePreferences.readUID();
        postMessage.type = "2";
        postMessage.execute(context);
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                // Does nothing once this screen is closed; else a new adapter is built over the
                // same list object, then page 1 is requested again.
                if (isDestroyed()) {
                    return;
                }
                ghMessageAdapter = new SystemMessageAdapter(context, list);
                lv_gh_message.getRefreshableView().setAdapter(ghMessageAdapter);
                postMessage.page = 1;
                postMessage.user_id = BaseApplication.BasePreferences.readUID();
                postMessage.type = "2";
                postMessage.execute(context);
            }
        };
    }

    //清空系统消息
    private GetDestorynotice getDestorynotice = new GetDestorynotice(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // ghMessageAdapter is created in initView during onCreate, before any request can
            // answer. The list is emptied only when it has items, and the server's toast is shown
            // either way.
            if (list.size() > 0) {
                list.clear();
                ghMessageAdapter.notifyDataSetChanged();
            }
            UtilToast.show(context, toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // A failed clear shows a fixed message instead of the server's toast text.
            UtilToast.show(context, "您还没有系统通知");
        }
    });

    private void initView() {
        rl_title_back.setOnClickListener(this);
        lv_gh_message.setPullRefreshEnabled(true);
        lv_gh_message.setScrollLoadEnabled(false);
        lv_gh_message.setPullLoadEnabled(true);
        lv_gh_message.getRefreshableView().setDivider(null);
        lv_gh_message.getRefreshableView().setVerticalScrollBarEnabled(false);
        ghMessageAdapter = new SystemMessageAdapter(context, list);
        lv_gh_message.getRefreshableView().setAdapter(ghMessageAdapter);
        lv_gh_message.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with the tapped item's create_time, content and sys_id,
                // using position i as a direct index into list. It then removes the launcher badge
                // count and stores a system message count of 0.
                startActivity(new Intent(context, SystemMsgDetailsActivity.class)
                        .putExtra("time", list.get(i).create_time)
                        .putExtra("content", list.get(i).content)
                        .putExtra("readid",list.get(i).sys_id));
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });
        lv_gh_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The third argument comes back as type in onSuccess. Passing 0 makes that
                // callback replace the list with page 1.
                postMessage.page = 1;
                postMessage.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageInfo != null) {
                    // A next page is requested only when total is above the number of items
                    // already shown. Otherwise both refresh indicators are closed right away, so
                    // the spinner does not hang.
                    if (pageInfo.total > list.size()) {
                        // For example, with total 25, 20 items shown and current_page 2, page 3 is
                        // requested with type 1 so its items are appended.
                        postMessage.page = pageInfo.current_page + 1;
                        postMessage.execute(context, false, 1);
                    } else {
                        lv_gh_message.onPullUpRefreshComplete();
                        lv_gh_message.onPullDownRefreshComplete();
                    }
                } else {
                    // With no response yet there is no total to compare, so both indicators are
                    // closed.
                    lv_gh_message.onPullUpRefreshComplete();
                    lv_gh_message.onPullDownRefreshComplete();
                }

            }
        });

    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate. So this
     * request and getDestorynotice already exist when onCreate and the listeners use them.
     */
    private PostMessage postMessage = new PostMessage(new AsyCallBack<PostMessage.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMessage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            GhMessageActivity.this.pageInfo = info;
            // type 0 (pull-down) replaces the list. Any other type (pull-up sends 1) appends the
            // page after the items already shown.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.forSinglis);

            ghMessageAdapter.notifyDataSetChanged();
            // The empty-data toast checks the merged list, so an empty later page does not trigger
            // it while earlier items remain.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }

        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            // Both indicators are closed whichever pull started the request, and the label is
            // stamped with the current time.
            lv_gh_message.onPullUpRefreshComplete();
            lv_gh_message.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    /**
     * 格式化时间
     */
    private String formatDateTime(long time) {
        // A time of 0 gives an empty label. Any other value is formatted as month-day and 24-hour
        // time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    // 更新时间
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());//当前时间
        lv_gh_message.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // "true" opens Navigation2Activity and closes NavigationActivity without calling
                // finish here. "false" refreshes ConsultActivity first and then finishes. Any
                // other value makes this button do nothing.
                if (method.equals("true")) {
                    startActivity(new Intent(context, Navigation2Activity.class));
                    BaseApplication.INSTANCE.finishActivity(NavigationActivity.class);
                } else if (method.equals("false")) {
                    if (ConsultActivity.onReFresh != null) {
                        ConsultActivity.onReFresh.onRefresh();
                    }
                    finish();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same branches as the title back button.
        super.onBackPressed();
        if (method.equals("true")) {
            startActivity(new Intent(context, Navigation2Activity.class));
            BaseApplication.INSTANCE.finishActivity(NavigationActivity.class);
        } else if (method.equals("false")) {
            if (ConsultActivity.onReFresh != null) {
                ConsultActivity.onReFresh.onRefresh();
            }
            finish();
        }
    }

    /**
     * The callback type for the static onReFresh hook.
     */
    public interface OnReFresh {
        void onRefresh();
    }
}
