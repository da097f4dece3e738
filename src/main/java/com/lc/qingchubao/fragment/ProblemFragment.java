/*
 * Shows the signed-in user's problems in two paged pull-to-refresh lists: pending ones (deal "1")
 * and handled ones (deal "2"). Only one list is visible at a time, and the two title labels switch
 * between them. Each list has its own PostProblemProcess request, whose callback keeps the last
 * response and either replaces or appends to that list's backing collection. Paging forward reads
 * current_page and total from the last response. A static callback lets other screens reload the
 * pending list, and a long press on a handled item deletes it through GetDeAnswer.
 */
package com.lc.qingchubao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ProblemDetailsActivity;
import com.lc.qingchubao.adapter.ProblemProcessAdapter;
import com.lc.qingchubao.adapter.YiProblemAdapter;
import com.lc.qingchubao.conn.GetDeAnswer;
import com.lc.qingchubao.conn.PostProblemProcess;
import com.lc.qingchubao.dialog.DeleteDialog;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The two title labels act as tabs; onClick sets the highlight colours, the visible list and which
 * request is sent.
 */
public class ProblemFragment extends BaseFragment implements View.OnClickListener {

    @BoundView(R.id.ll_title)
    private LinearLayout ll_title;
    @BoundView(R.id.tv_dispose)
    private TextView tv_dispose;
    @BoundView(R.id.tv_pose)
    private TextView tv_pose;
    @BoundView(R.id.lv_problem_pro)
    private PullToRefreshListView lv_problem_pro;
    @BoundView(R.id.lv_yi_problem_pro)
    private PullToRefreshListView lv_yi_problem_pro;
    private YiProblemAdapter yiProblemAdapter;
    private ProblemProcessAdapter problemProcessAdapter;
    /**
     * Backing lists are handed to the adapters by reference, so they must be changed in place
     * (clear/addAll/remove) and followed by notifyDataSetChanged, never replaced.
     */
    private List<PostProblemProcess.Problem> list = new ArrayList<>();
    private List<PostProblemProcess.Problem> list_yi = new ArrayList<>();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Static, so it is reachable without a fragment reference; it is reassigned each time
     * initProblem runs and reloads page 1 of whichever fragment set it last.
     */
    public static OnReFreshPro onReFreshPro;

    /**
     * Last successful response for each list; it stays null until the first success, and the
     * pull-up handlers treat null as "no more data".
     */
    private PostProblemProcess.Info pendingInfo;
    private PostProblemProcess.Info info_yi;

    private int size;

    public interface OnReFreshPro {
        void onRefreshpro();
    }

    /**
     * Request for the handled list. The type passed to execute decides the merge: 0 clears the
     * list before adding the page, and any other value appends.
     */
    private PostProblemProcess postProblemProcess = new PostProblemProcess(new AsyCallBack<PostProblemProcess.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostProblemProcess.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            info_yi = info;
            if (type == 0) {
                list_yi.clear();
            }
            list_yi.addAll(info.list);
            yiProblemAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(getContext(), toast);
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            // Ends the refresh animation on both lists, because either tab may be showing, and
            // stamps the last-update label.
            super.onEnd(toast, type, o);
            lv_yi_problem_pro.onPullUpRefreshComplete();
            lv_yi_problem_pro.onPullDownRefreshComplete();
            lv_problem_pro.onPullUpRefreshComplete();
            lv_problem_pro.onPullDownRefreshComplete();
            setLastUpdateTime();
        }
    });

    /**
     * Request for the pending list. It uses the same 0 = replace, otherwise append rule as the
     * handled list.
     */
    private PostProblemProcess problemProcess = new PostProblemProcess(new AsyCallBack<PostProblemProcess.Info>() {


        @Override
        public void onSuccess(String toast, int type, PostProblemProcess.Info info) throws Exception {
            super.onSuccess(toast, type, info);
             pendingInfo = info;
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            problemProcessAdapter.notifyDataSetChanged();
            // The pending tab label carries the server's total rather than the loaded count, so
            // with total 23 and one page of 10 loaded it still reads 23.
            tv_dispose.setText("待处理(" + info.total + ")");
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            super.onEnd(toast, type, o);
            lv_problem_pro.onPullUpRefreshComplete();
            lv_problem_pro.onPullDownRefreshComplete();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(getContext(), toast);
        }
    });

    /**
     * Delete request for a handled item; it only reports the server's message. The row is removed
     * locally before the answer comes back.
     */
    private GetDeAnswer getDeAnswer = new GetDeAnswer(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(getContext(), toast);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(getContext(), toast);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the @BoundView fields to the inflated layout; initProblem and the first request
        // use those fields, so this must come first.
        View v = BoundViewHelper.boundView(this, inflater.inflate(R.layout.fragment_problem_process, null));
        initProblem();
        // First load: page 1 of pending items for the stored user id.
        problemProcess.page = 1;
        problemProcess.user_id = BaseApplication.BasePreferences.readUID();
        problemProcess.deal = "1";
        problemProcess.execute(getContext());
        onRefreshable();
        return v;
    }

    private void initProblem() {

        lv_problem_pro.setPullRefreshEnabled(true);
        lv_problem_pro.setScrollLoadEnabled(true);
        lv_problem_pro.setPullLoadEnabled(false);
        lv_problem_pro.getRefreshableView().setDivider(null);
        lv_problem_pro.getRefreshableView().setVerticalScrollBarEnabled(false);
        problemProcessAdapter = new ProblemProcessAdapter(getContext(), list);
        lv_problem_pro.getRefreshableView().setAdapter(problemProcessAdapter);

        lv_yi_problem_pro.setPullRefreshEnabled(true);
        lv_yi_problem_pro.setScrollLoadEnabled(true);
        lv_yi_problem_pro.setPullLoadEnabled(false);
        lv_yi_problem_pro.getRefreshableView().setDivider(null);
        lv_yi_problem_pro.getRefreshableView().setVerticalScrollBarEnabled(false);
        yiProblemAdapter = new YiProblemAdapter(getContext(), list_yi);
        lv_yi_problem_pro.getRefreshableView().setAdapter(yiProblemAdapter);

        tv_pose.setOnClickListener(this);
        tv_dispose.setOnClickListener(this);

        // Other code can call onReFreshPro.onRefreshpro() to reload page 1 of the pending list
        // with the same parameters as the first load.
        onReFreshPro = new OnReFreshPro() {
            @Override
            public void onRefreshpro() {
                problemProcess.page = 1;
                problemProcess.user_id = BaseApplication.BasePreferences.readUID();
                problemProcess.deal = "1";
                problemProcess.execute(getContext());
            }
        };

        lv_problem_pro.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "false");
                // The details screen receives the item id, a flag naming the list it came from,
                // and a "method" extra in a separate bundle.
                startActivity(new Intent(getContext(), ProblemDetailsActivity.class).putExtra("id", list.get(position).id).putExtra("flag", "待处理").putExtras(bundle));
            }
        });

        lv_yi_problem_pro.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("method", "false");
                startActivity(new Intent(getContext(), ProblemDetailsActivity.class).putExtra("id", list_yi.get(position).id).putExtra("flag", "已处理").putExtras(bundle));
            }
        });

        lv_yi_problem_pro.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The delete dialog runs onYesClick only on confirmation; cancelling leaves the
                // list untouched.
                new DeleteDialog(getContext()) {
                    @Override
                    protected void onYesClick() {
                        // The id is read before remove(position), because removal shifts later
                        // items down one index.
                        getDeAnswer.answer_id = list_yi.get(position).id;
                        getDeAnswer.execute(getContext());
                        list_yi.remove(position);
                        yiProblemAdapter.notifyDataSetChanged();
                    }
                }.show();

                // Returning true consumes the long press, so the item click does not also open the
                // details screen.
                return true;
            }
        });
    }

    /**
     * Pull down reloads page 1 with type 0, which replaces the list; pull up (scroll loading) asks
     * for the next page with type 1, which appends. user_id and deal keep whatever the last tab
     * switch or first load set.
     */
    private void onRefreshable() {
        lv_problem_pro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                problemProcess.page = 1;
                problemProcess.execute(getContext(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops when every item is loaded. For example, total 25 with 25 rows shows the
                // toast and ends both indicators at once, because no request runs and so no onEnd
                // will end them.
                if (pendingInfo == null || pendingInfo.total == list.size()) {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_problem_pro.onPullUpRefreshComplete();
                    lv_problem_pro.onPullDownRefreshComplete();
                } else {
                    // The next page comes from the server's current page, not a local counter:
                    // current_page 2 requests page 3.
                    problemProcess.page = (pendingInfo.current_page + 1);
                    problemProcess.execute(getContext(),false,1);
                }

            }
        });

        lv_yi_problem_pro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Reuses the user_id and deal set when the handled tab was last opened.
                postProblemProcess.page = 1;
                postProblemProcess.execute(getContext(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same end-of-data rule as the pending list, with the handled list's own last
                // response and size.
                if (info_yi == null || info_yi.total == list_yi.size()) {
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                    lv_yi_problem_pro.onPullUpRefreshComplete();
                    lv_yi_problem_pro.onPullDownRefreshComplete();
                } else {
                    // With info_yi.current_page 1, page 2 is requested and appended to list_yi.
                    postProblemProcess.page = (info_yi.current_page + 1);
                    postProblemProcess.execute(getContext(),false,1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab swaps the header background and text colours, shows its own list, hides the
        // other, and reloads page 1 of the selected list.
        switch (v.getId()) {
            case R.id.tv_dispose:
                ll_title.setBackgroundResource(R.mipmap.shang);
                tv_dispose.setTextColor(getResources().getColor(R.color.qianyellow));
                tv_pose.setTextColor(getResources().getColor(R.color.colorWhite));
                lv_problem_pro.setVisibility(View.VISIBLE);
                lv_yi_problem_pro.setVisibility(View.GONE);
                // Switching tabs always starts over at page 1 with freshly read user id and deal.
                problemProcess.page=1;
                problemProcess.user_id = BaseApplication.BasePreferences.readUID();
                problemProcess.deal = "1";
                problemProcess.execute(getContext());
                break;
            case R.id.tv_pose:
                ll_title.setBackgroundResource(R.mipmap.shang2);
                tv_dispose.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_pose.setTextColor(getResources().getColor(R.color.qianyellow));
                lv_problem_pro.setVisibility(View.GONE);
                lv_yi_problem_pro.setVisibility(View.VISIBLE);
                postProblemProcess.page = 1;
                postProblemProcess.user_id = BaseApplication.BasePreferences.readUID();
                // Only this path sets deal "2" and the user id on the handled request, and the
                // pull handlers for that list depend on it.
                postProblemProcess.deal = "2";
                postProblemProcess.execute(getContext());
                break;
        }
    }

    private String formatDateTime(long time) {
        // Zero yields an empty label; any other millisecond time is shown as month-day and 24-hour
        // hour:minute.
        return 0 == time ? "" : mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        // One timestamp is written to both lists; it is called only from the handled request's
        // onEnd.
        String text = formatDateTime(System.currentTimeMillis());
        lv_yi_problem_pro.setLastUpdatedLabel(text);
        lv_problem_pro.setLastUpdatedLabel(text);
    }
}
