/*
 * Shows the signed-in user's consultations in a pull-to-refresh list, loaded page by page through
 * getMyAnswer, and lets rows be opened or deleted. The list field is shared by the adapter and
 * both request callbacks. getMyAnswer's success either replaces or appends rows, depending on the
 * type passed to execute, and stores pageInfo for the next pull-up. Deleting a row removes it
 * locally at once, and getDeProblem's success then reloads page 1. A static onReFresh hook, set in
 * initView, lets outside code reload from page 1.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ConsultAdapter;
import com.lc.qingchubao.conn.GetDeProblem;
import com.lc.qingchubao.conn.GetMyAnswer;
import com.lc.qingchubao.dialog.DeleteDialog;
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

/**
 * 我的咨询/问答
 */
public class ConsultActivity extends BaseActivity {
    @BoundView(R.id.lv_consult)
    private PullToRefreshListView lv_consult;
    /**
     * The rows the adapter shows. List positions from clicks index straight into it, so it must
     * stay in step with the adapter.
     */
    private List<GetMyAnswer.MyAnswer> list = new ArrayList<>();
    private ConsultAdapter consultAdapter;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the last successful response and stays null until one arrives. Its total and
     * current_page drive pull-up paging.
     */
    private GetMyAnswer.Info pageInfo;
    /**
     * Static, so the listener (and the activity it captures) stays reachable after this screen
     * closes. onRefresh checks isDestroyed for that reason.
     */
    public static OnReFresh onReFresh = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        setTitleName(getString(R.string.myconsult));
        setBackTrue();
        initView();
        // initView must run before this request so that consultAdapter exists when onSuccess calls
        // notifyDataSetChanged.
        getMyAnswer.page = 1;
        getMyAnswer.user_id = BaseApplication.BasePreferences.readUID();
        getMyAnswer.execute(context);
    }

    private void initView() {
        lv_consult.setPullRefreshEnabled(true);
        lv_consult.setScrollLoadEnabled(true);
        lv_consult.setPullLoadEnabled(false);
        lv_consult.getRefreshableView().setDivider(null);
        lv_consult.getRefreshableView().setVerticalScrollBarEnabled(false);
        consultAdapter = new ConsultAdapter(context, list);
        lv_consult.getRefreshableView().setAdapter(consultAdapter);

        //        外部触发的重新加载
        onReFresh = new OnReFresh() {
            @Override
            public void onRefresh() {
                if (isDestroyed()) {
                    return;
                }
                // Builds a fresh adapter over the same list instance before reloading page 1.
                consultAdapter = new ConsultAdapter(context, list);
                lv_consult.getRefreshableView().setAdapter(consultAdapter);
                getMyAnswer.page = 1;
                getMyAnswer.user_id = BaseApplication.BasePreferences.readUID();
                getMyAnswer.execute(context);
            }
        };
//        长按删除
        lv_consult.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new DeleteDialog(context) {
                    @Override
                    protected void onYesClick() {
                        // Only rows of type "2" or "4" are deleted. Type "1", and type "3" with
                        // genre "1" or "2", only show a pending-status toast. Any other
                        // combination does nothing.
                        if (list.get(position).type.equals("1")) {
                            UtilToast.show(context, "您的问题已提交,等待平台处理");
                        } else if (list.get(position).type.equals("3") && list.get(position).genre.equals("1")) {
                            UtilToast.show(context, "等待公会推荐中......");
                        } else if (list.get(position).type.equals("3") && list.get(position).genre.equals("2")) {
                            UtilToast.show(context, "等待大师解答......");
                        } else if (list.get(position).type.equals("2") || list.get(position).type.equals("4")) {
                            // The row is dropped locally before the server answers. If the delete
                            // fails, onFail only shows a toast, so the row stays hidden until the
                            // next reload.
                            getDeProblem.question_id = list.get(position).id;
                            getDeProblem.execute(context);
                            Log.e("question_id", list.get(position).id);
                            list.remove(position);
                            consultAdapter.notifyDataSetChanged();
                        }

                    }
                }.show();
                return true;
            }
        });
//        点击查看
        lv_consult.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends "method" as "false" in a Bundle alongside id, genre and readid; readid
                // also carries the row id.
                Bundle bundle1 = new Bundle();
                bundle1.putString("method", "false");
                startActivity(new Intent(context, ConsultDetailsActivity.class)
                        .putExtra("id", list.get(position).id).putExtra("genre",list.get(position).genre)
                        .putExtra("readid", list.get(position).id).putExtras(bundle1));
                // Opening any item clears the launcher badge and sets the stored system-message
                // count to 0, as a successful delete does.
                ShortcutBadger.removeCount(context);
                BaseApplication.BasePreferences.saveSystemMsg(0);
            }
        });

        lv_consult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes type 0, so onSuccess clears the list before adding page 1.
                getMyAnswer.page = 1;
                getMyAnswer.execute(context, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only pages while the server total differs from the rows held; before the
                // first response (pageInfo null) or once every row is loaded it just closes the
                // spinner and shows "no more data".
                if (pageInfo != null && pageInfo.total != list.size()) {
                    // Asks for the page after the last one received and passes type 1, so
                    // onSuccess appends. Example: total 25, 10 rows held, current_page 1 means
                    // page 2 is requested.
                    getMyAnswer.page = pageInfo.current_page + 1;
                    getMyAnswer.execute(context, false, 1);
                } else {
                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_consult.onPullUpRefreshComplete();
                    lv_consult.onPullDownRefreshComplete();
                }
            }
        });
    }

    private String formatDateTime(long timeMillis) {
        // A time of zero gives an empty label instead of a formatted date.
        return (0 == timeMillis) ? "" : mDateFormat.format(new Date(timeMillis));
    }

// 显示上次刷新时间
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_consult.setLastUpdatedLabel(text);
    }

    private GetMyAnswer getMyAnswer = new GetMyAnswer(new AsyCallBack<GetMyAnswer.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetMyAnswer.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Replaced on every success, so paging always uses the newest total and page number.
            pageInfo = info;
            // Type 0 replaces the rows; any other type appends to them.
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            consultAdapter.notifyDataSetChanged();
            // The "no data" toast is based on the merged list, not on the page just received.
            if (list.size() == 0)
                UtilToast.show(context,"暂无数据");
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Closes both spinners and stamps the last-updated label when a request ends.
            lv_consult.onPullUpRefreshComplete();
            lv_consult.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(context, toast);
        }
    });

    private GetDeProblem getDeProblem = new GetDeProblem(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            UtilToast.show(context, toast);
            // Page 1 again, so the rows held, the total and the next page agree after the delete.
            getMyAnswer.page = 1;
            getMyAnswer.execute(context, false, 0);
            ShortcutBadger.removeCount(context);
            BaseApplication.BasePreferences.saveSystemMsg(0);
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(context, toast);
        }
    });

    /**
     * The type behind the static onReFresh hook. Calling onRefresh reloads from page 1 with the
     * stored user id.
     */
    public interface OnReFresh {
        void onRefresh();
    }
}
