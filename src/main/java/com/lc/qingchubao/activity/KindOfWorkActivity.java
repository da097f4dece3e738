/*
 * Lets the user pick up to three work types from a server-fetched list and hands the picks back to
 * the screen that opened it. onCreate copies the names from the "workList" extra into both `work`
 * (the starting selection) and `workModelList` (the working selection), starts GetWorkList and
 * binds the adapter to `list`. The success callback refills `list` and checks rows whose names are
 * in `work` through the adapter's static selection map. Row taps update that map and
 * `workModelList` together. Save joins `workModelList` with commas and passes the list and the
 * string to each registered caller callback before finishing.
 */
package com.lc.qingchubao.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ChooseKindOfWorkAdapter;
import com.lc.qingchubao.conn.GetWorkList;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KindOfWorkActivity extends BaseActivity {
    @BoundView(R.id.lv_kind_of_work)
    private PullToRefreshListView lv_kind_of_work;
    /**
     * Built in onCreate just after the first request starts, yet the success callback uses it, so
     * the response must not be handled before that assignment.
     */
    private ChooseKindOfWorkAdapter chooseKindOfWorkAdapter;
    /**
     * Month-day hour:minute pattern for the pull-to-refresh "last updated" label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Bundle bundle;
    /**
     * Fetched rows. They are the adapter's data, so ListView positions index straight into this
     * list.
     */
    private List<GetWorkList.WorkList> list = new ArrayList<>();
    //工种列表
    private List<String> workModelList = new ArrayList<>();
    /**
     * Names selected when the screen opened. Unchecking a row removes its name here, so a later
     * refresh no longer re-checks it.
     */
    private ArrayList<String> work = new ArrayList<>();
    private GetWorkList getWorkList = new GetWorkList(new AsyCallBack<GetWorkList.WorkInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetWorkList.WorkInfo workInfo) throws Exception {
            // A type of 0 replaces the rows; any other type appends to them.
            if (type == 0)
                list.clear();
            list.addAll(workInfo.workList);
            chooseKindOfWorkAdapter.initDate();
            chooseKindOfWorkAdapter.notifyDataSetChanged();
            // Re-applies the starting selection by name. For example, with work = ["B"] and a
            // fetch of ["A","B"], position 1 is marked true.
            if (work.size() != 0) {
                for (int i = 0; i < workInfo.workList.size(); i++) {
                    for (int j = 0; j < work.size(); j++) {
                        if (list.get(i).name.equals(work.get(j))) {
                            ChooseKindOfWorkAdapter.getIsSelected().put(i, true);
                        }
                    }
                }
            }
            // Tells the user when the list is still empty after the response.
            if (list.size() == 0) {
                UtilToast.show(context, "暂无数据");
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after the request ends. It stops both refresh indicators so the list can be
            // pulled again, then stamps the update time.
            lv_kind_of_work.onPullUpRefreshComplete();
            lv_kind_of_work.onPullDownRefreshComplete();
            setLastUpdateTime();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind_of_work);
        setTitleName(getString(R.string.tv_choose_kind_of_work));
        setBackTrue();

        bundle = getIntent().getExtras();
        work = bundle.getStringArrayList("workList");
        workModelList.addAll(work);

        setRightName(getString(R.string.tv_save), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one pick. For ["A","B"] the buffer becomes "A,B".
                if (workModelList.size() != 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < workModelList.size(); i++) {
                        if (i == 0) {
                            buffer.append(workModelList.get(i));
                        } else {
                            buffer.append("," + workModelList.get(i));
                        }
                    }
                    // Each of the three callers is tried in turn. An exception from one lookup,
                    // cast or call is printed and does not stop the others.
                    try {
                        ((JobWantedActivity.CallBack) getAppCallBack(JobWantedActivity.class)).setWorkText(workModelList, buffer.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((ChangeJobWantActivity.CallBack) getAppCallBack(ChangeJobWantActivity.class)).setWorkText(workModelList, buffer.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((ChangeMyResumeActivity.CallBack) getAppCallBack(ChangeMyResumeActivity.class)).setWorkText(workModelList, buffer.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    UtilToast.show(context, "填选择工种");
                }
            }
        });
        lv_kind_of_work.getRefreshableView().setVerticalScrollBarEnabled(false);
        // A BitmapDrawable with no bitmap draws nothing, so tapped rows get no highlight.
        lv_kind_of_work.getRefreshableView().setSelector(new BitmapDrawable());
        // Only pull-down refresh is on. Pull-up and scroll loading are off, which matches the
        // empty onPullUpToRefresh.
        lv_kind_of_work.setPullRefreshEnabled(true);
        lv_kind_of_work.setScrollLoadEnabled(false);
        lv_kind_of_work.setPullLoadEnabled(false);
        getWorkList.execute(this);
        chooseKindOfWorkAdapter = new ChooseKindOfWorkAdapter(context, list);
        lv_kind_of_work.getRefreshableView().setAdapter(chooseKindOfWorkAdapter);
        lv_kind_of_work.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getWorkList.execute(context);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        lv_kind_of_work.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter storing its ViewHolder as each row view's tag.
                ChooseKindOfWorkAdapter.ViewHolder holder = (ChooseKindOfWorkAdapter.ViewHolder) view.getTag();
                holder.cb_check.toggle();
                ChooseKindOfWorkAdapter.getIsSelected().put(position, holder.cb_check.isChecked());

                // The checkbox is toggled first, so isChecked here is the new state.
                if (holder.cb_check.isChecked()) {
                    workModelList.add(list.get(position).name);
                    // at most three work types may be selected
                    if (workModelList.size() > 3) {
                        for (int i = 0; i < workModelList.size(); i++) {
                            if (workModelList.get(i).equals(list.get(position).name)) {
                                ChooseKindOfWorkAdapter.getIsSelected().put(position, false);
                                workModelList.remove(list.get(position).name);
                                Log.e("dr", "drdrdr" + workModelList.size());
                                chooseKindOfWorkAdapter.notifyDataSetChanged();
                            }
                        }
                        UtilToast.show(context, "最多选择三个工种");
                    }

                    // If the tapped name was in the starting selection, the entry at the row's
                    // index is removed from workModelList.
                    for (int i = 0; i < work.size(); i++) {
                        if (list.get(position).name.equals(work.get(i))) {
                            workModelList.remove(position);
                        }
                    }
                } else {
                    // Unchecking drops the name from the working selection and also from `work`,
                    // so onSuccess will not check it again.
                    workModelList.remove(list.get(position).name);
                    for (int i = 0; i < work.size(); i++) {
                        if (list.get(position).name.equals(work.get(i))) {
                            work.remove(i);
                        }
                    }
                }

                chooseKindOfWorkAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A time of 0 yields an empty label; any other value is formatted with mDateFormat.
     */
    private String formatDateTime(long time) {
        return (0 == time) ? "" : mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        lv_kind_of_work.setLastUpdatedLabel(text);
    }

}
