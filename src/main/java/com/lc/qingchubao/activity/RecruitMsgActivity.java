/*
 * Shows the signed-in user's recruitment messages in a pull-to-refresh list, loaded page by page
 * through postMessage with type "1", and lets the user open, delete or clear them. onCreate reads
 * the "method" extra, builds the list in initView and then requests page 1. The postMessage
 * callback fills the list field that MessageAdapter draws from, and onEnd stops both refresh
 * indicators and stamps the update time. Opening, deleting or clearing messages also removes the
 * launcher badge and stores a zero unread count. The back arrow and the back key both use "method"
 * to pick where to go next.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.MessageAdapter;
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

//招聘信息
public class RecruitMsgActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.lv_message)
    private PullToRefreshListView lv_message;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    private MessageAdapter messageAdapter;
    /**
     * Rows shown by MessageAdapter, which receives this list in initView; each change here is
     * followed by notifyDataSetChanged so the screen matches.
     */
    private List<PostMessage.System> list = new ArrayList<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Bundle bundle;
    private String method, type;
    /**
     * Last page reply from the server; null until a load succeeds, and while null
     * onPullUpToRefresh stops with a "no more data" toast.
     */
    private PostMessage.Info pageInfo;
    private String flag = "来抢单";

    /**
     * The third argument given to execute comes back here as type: 0 from a pull-down replaces the
     * rows, and 1 from a pull-up appends the next page. If the list is still empty after that, a
     * "no data" toast is shown.
     */
    private PostMessage postMessage = new PostMessage(new AsyCallBack<PostMessage.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMessage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.systemList);
            messageAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            lv_message.onPullUpRefreshComplete();
            lv_message.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recruit_msg);
        setTitleName("招聘信息");
        // The clear button asks the server to remove the type "1" notices for the stored user.
        // MineFragment's hook is told to reload at once, without waiting for the reply; the rows
        // here are emptied only in getDestorynotice's success callback.
        setRightName(getString(R.string.tv_clear), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDestorynotice.user_id = BaseApplication.BasePreferences.readUID();
                getDestorynotice.type = "1";
                getDestorynotice.execute(context);
                if (MineFragment.onReFresh != null) {
                    MineFragment.onReFresh.onRefresh();
                }
            }
        });
        // The launching intent must carry extras with a "method" string, because onClick and
        // onBackPressed call equals on it.
        bundle = getIntent().getExtras();
        method = bundle.getString("method");
        initView();
        // The first load uses the stored user id, page 1 and the same type "1" that the clear
        // button sends.
        postMessage.user_id = BaseApplication.BasePreferences.readUID();
        postMessage.type = "1";
        postMessage.page = 1;
        postMessage.execute(context);
    }

    /**
     * Deletes one message by sys_id. The row itself is removed by the long-click handler right
     * after the request is sent, so this callback only redraws, shows the server's text and resets
     * the badge and stored unread count.
     */
    private GetUserInfoDeletel getUserInfoDeletel = new GetUserInfoDeletel(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            messageAdapter.notifyDataSetChanged();
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    /**
     * On success it empties the rows if any are left and resets the badge and stored count; on
     * failure it shows a fixed message in place of the server's text.
     */
    private GetDestorynotice getDestorynotice = new GetDestorynotice(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (list.size() > 0) {
                list.clear();
                messageAdapter.notifyDataSetChanged();
            }
            UtilToast.show(context, toast);
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, "您还没有收到的招聘信息");
        }
    });

    /**
     * Static hook that other screens call to reload page 1; it holds the newest instance and stays
     * set after this screen is closed, when it does nothing.
     */
    public static OnReFresh onReFresh = null;

    /**
     * Callback type for the static hook above; its one method reloads page 1.
     */
    public interface OnReFresh {
        void onRefresh();
    }


    private void initView() {
        rl_title_back.setOnClickListener(this);
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                postMessage.user_id = BaseApplication.BasePreferences.readUID();
                postMessage.type = "1";
                postMessage.page = 1;
                postMessage.execute(context);
            }
        };
        lv_message.getRefreshableView().setVerticalScrollBarEnabled(false);
        // 空选择器，去掉点击高亮
        lv_message.getRefreshableView().setSelector(new BitmapDrawable());
        lv_message.setPullRefreshEnabled(true);
        lv_message.setScrollLoadEnabled(true);
        lv_message.setPullLoadEnabled(false);
        lv_message.getRefreshableView().setDivider(null);
        messageAdapter = new MessageAdapter(context, list);
        lv_message.getRefreshableView().setAdapter(messageAdapter);
        lv_message.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped row's ids to MessageDetailsActivity, with sys_id sent both as
                // "sys_id" and as "readid"; the tap also clears the launcher badge and the stored
                // unread count.
                startActivity(new Intent(context, MessageDetailsActivity.class)
                        //招聘id
                        .putExtra("recruitment_id", list.get(i).recruitment_id)
                        .putExtra("recruitment_slave_id", list.get(i).recruitment_slave_id)
                        .putExtra("sys_id", list.get(i).sys_id)
                        .putExtra("match_id",list.get(i).match_id)
                        .putExtra("recruitment_id",list.get(i).recruitment_id)
                        .putExtra("readid", list.get(i).sys_id));
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });

        lv_message.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Once the user confirms, the delete request is sent and the row at position is
                // removed from the list at once, before the server answers.
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        getUserInfoDeletel.sys_id = list.get(position).sys_id;
                        getUserInfoDeletel.execute(context);
                        list.remove(position);
                        messageAdapter.notifyDataSetChanged();
                        ShortcutBadger.removeCount(context);
                        BaseApplication.BasePreferences.saveSystemMsg(0);
                    }

                }.show();
                // Returning true consumes the long press, so the item click handler does not also
                // open the detail screen.
                return true;
            }
        });
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                postMessage.page = 1;
                // Type 0 makes the success callback clear the list before adding page 1.
                postMessage.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                if (pageInfo == null || pageInfo.total == list.size()) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_message.onPullUpRefreshComplete();
                    lv_message.onPullDownRefreshComplete();
                    return;
                }
                // Asks for the page after the last one received; for example current_page 2 gives
                // page 3, and type 1 makes it append.
                postMessage.page = pageInfo.current_page + 1;
                postMessage.execute(context, false, 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                // "true" opens NavigationActivity and closes Navigation2Activity through
                // BaseApplication.INSTANCE, "false" finishes this screen, and any other value
                // leaves the arrow doing nothing.
                if (method.equals("true")) {
                    startActivity(new Intent(context, NavigationActivity.class));
                    BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
                } else if (method.equals("false")) {
                    finish();
                }
                break;
        }
    }


    /**
     * Returns an empty string for 0; any other time is shown as month-day hour:minute in the
     * default locale and time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_message.setLastUpdatedLabel(text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same "method" routing as the back arrow, run after the base class has handled the key.
        if (method.equals("true")) {
            startActivity(new Intent(context, NavigationActivity.class));
            BaseApplication.INSTANCE.finishActivity(Navigation2Activity.class);
        } else if (method.equals("false")) {
            finish();
        }
    }
}
