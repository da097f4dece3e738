/*
 * Lists the recruitments the signed-in user has published, loaded page by page through
 * postMyRecruit into the list that RecruitRecordAdapter draws. Each row's adapter callbacks either
 * send postRecruitFresh for that recruitment or, after a confirm dialog, postMyRecruitDel, and
 * both success paths reload page 1. A tap on a row opens RecruitParticularsActivity with the row's
 * id. Pull-down reloads page 1 with type 0, which replaces the rows, and the pull-up handler
 * appends the next page with type 1. onEnd stops the refresh indicators after each reply.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.RecruitRecordAdapter;
import com.lc.qingchubao.conn.PostMyRecruit;
import com.lc.qingchubao.conn.PostMyRecruitDel;
import com.lc.qingchubao.conn.PostRecruitFresh;
import com.lc.qingchubao.dialog.DelRecruitDialog;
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

//发布招聘记录页面
public class RecruitRecordActivity extends BaseActivity {
    @BoundView(R.id.rlv_recruit_record)
    private PullToRefreshListView rlv_recruit_record;
    private RecruitRecordAdapter recruitRecordAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Last page reply from the server; null until a load succeeds, and while null no further page
     * is requested.
     */
    private PostMyRecruit.Info pageInfo;
    private List<PostMyRecruit.MyRecruit> list = new ArrayList<>();
    /**
     * Declared before postMyRecruit, so it already holds 1 when it is passed to that constructor;
     * later loads set postMyRecruit.page instead of this field.
     */
    private int page = 1;
    public static OnReFresh onReFresh = null;
    /**
     * Set when a delete is confirmed and read by postMyRecruitDel's success callback, which
     * removes whatever row sits at that index when the reply arrives.
     */
    private int deletePosition;//当前删除的位置

    private PostMyRecruit postMyRecruit = new PostMyRecruit(page, new AsyCallBack<PostMyRecruit.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMyRecruit.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pageInfo = info;
            // Type 0 replaces the rows, and type 1 appends a page.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            recruitRecordAdapter.notifyDataSetChanged();
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            // Failures show no message here; onEnd still stops the indicators.
            super.onFail(toast, type, o);
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            rlv_recruit_record.onPullUpRefreshComplete();
            rlv_recruit_record.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });
    /**
     * Sends the refresh for one recruitment; on success it shows the server's text and reloads
     * page 1 for the stored user.
     */
    private PostRecruitFresh postRecruitFresh = new PostRecruitFresh(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            UtilToast.show(context, toast);

            postMyRecruit.page = 1;
            postMyRecruit.user_id = BaseApplication.BasePreferences.readUID();
            postMyRecruit.execute(context);

        }
    });

    private PostMyRecruitDel postMyRecruitDel = new PostMyRecruitDel(new AsyCallBack() {
        @Override
        public void onSuccess(String s, int i, Object o) throws Exception {
            super.onSuccess(s, i, o);
            // Here the row is removed only when the server confirms the delete, unlike the message
            // screen; page 1 is then loaded again, so the rows held, the total and the next page
            // agree.
            list.remove(deletePosition);
            recruitRecordAdapter.notifyDataSetChanged();
            UtilToast.show(context, s);
            postMyRecruit.page = 1;
            postMyRecruit.execute(context, false, 0);
        }

        @Override
        public void onFail(String s, int i, Object o) throws Exception {
            super.onFail(s, i, o);
            UtilToast.show(context, s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_record);
        setBackTrue();
        setTitleName(getString(R.string.recruitment));
        initView();


        // user_id is set here and in the reload paths; the pull handlers reuse whatever value is
        // left on postMyRecruit.
        postMyRecruit.page = 1;
        postMyRecruit.user_id = BaseApplication.BasePreferences.readUID();
        postMyRecruit.execute(context);
    }

    private void initView() {
        rlv_recruit_record.setPullRefreshEnabled(true);
        rlv_recruit_record.setScrollLoadEnabled(true);
        rlv_recruit_record.setPullLoadEnabled(false);
        rlv_recruit_record.getRefreshableView().setDivider(null);
        rlv_recruit_record.getRefreshableView().setVerticalScrollBarEnabled(false);
        recruitRecordAdapter = new RecruitRecordAdapter(context, list) {
            @Override
            public void onItemClick(int postion) {
                // postion is the adapter's row index into list.
                postRecruitFresh.recruit_id = list.get(postion).id;
                postRecruitFresh.execute(context);
            }

            @Override
            public void onDelItemClick(final int postion) {
                new DelRecruitDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // The index is kept for the success callback, since the request itself
                        // carries only recruit_id.
                        deletePosition = postion;
                        postMyRecruitDel.recruit_id = list.get(postion).id;
                        postMyRecruitDel.execute(context);
                    }
                }.show();
            }
        };
        rlv_recruit_record.getRefreshableView().setAdapter(recruitRecordAdapter);
        rlv_recruit_record.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes the row id and the stored user id as the "id" and "uid" extras that the
                // details screen reads.
                bundle.putString("id", list.get(i).id);
                bundle.putString("uid", BaseApplication.BasePreferences.readUID());
                intent.putExtras(bundle);
                intent.setClass(RecruitRecordActivity.this, RecruitParticularsActivity.class);
                startActivity(intent);

            }
        });
        rlv_recruit_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postMyRecruit.page = 1;
                postMyRecruit.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when nothing has loaded yet or the rows held equal the server's total. The
                // indicators are reset here because no request is sent.
                if (pageInfo == null || pageInfo.total == list.size()) {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    rlv_recruit_record.onPullUpRefreshComplete();
                    rlv_recruit_record.onPullDownRefreshComplete();
                    return;
                }
                // For example current_page 3 asks for page 4, which type 1 appends.
                postMyRecruit.page = pageInfo.current_page + 1;
                postMyRecruit.execute(context, false, 1);
            }
        });
        // Static hook that other screens use to reload page 1; it points at the latest instance,
        // which does nothing once it is closed.
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                postMyRecruit.page = 1;
                postMyRecruit.user_id = BaseApplication.BasePreferences.readUID();
                postMyRecruit.execute(context);
            }
        };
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
        rlv_recruit_record.setLastUpdatedLabel(text);
    }

    /**
     * Callback type for the static reload hook set in initView.
     */
    public interface OnReFresh {
        public void onRefresh();
    }
}
