/*
 * Lets the user pick job types to recruit for, each with a head count, and hands the picks back to
 * the recruiting screen. It reads a region id and the earlier picks from the intent extras and
 * requests that region's job types. When the types arrive, it marks each row whose id equals a
 * pick's id2 in the adapter's static selection map. Tapping a row toggles its checkbox, records it
 * in the map, and adds or removes a model in the pick list. The adapter holds that same list. Save
 * fills blank head counts, passes the list to RecruitActivity's callback and closes.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddRecruitJobAdapterTwo;
import com.lc.qingchubao.conn.GetKindOfWork;
import com.lc.qingchubao.model.AddRecruitJobModel;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加招聘岗位页
 */

public class AddRecruitJobActivity extends BaseActivity {
    @BoundView(R.id.lv_recruit_job)
    private ListView lv_recruit_job;

    private AddRecruitJobAdapterTwo addRecruitJobAdapterTwo;
    /**
     * Reassigned to the tapped row's holder on every click.
     */
    private AddRecruitJobAdapterTwo.ViewHolder holder;
    private List<GetKindOfWork.KindOfWorkList> kindOfWorkList = new ArrayList<>();
    private List<AddRecruitJobModel> list = new ArrayList<>();
    private Bundle bundle;
    private String region_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recruit_job);
        setBackTrue();
        setTitleName(getString(R.string.tv_add_recruit_job));
        setRightName(getString(R.string.tv_save), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with no picked job only shows a toast; the screen stays open.
                if (list.size() == 0) {
                    UtilToast.show(context, "请选择招聘职位");
                } else {
                    //人数有写为空的处理默认为1
                    for (int i = 0; i < list.size(); i++) {
                        // A pick whose count is null or "" becomes "1"; a count of "3" is kept as
                        // it is.
                        if (TextUtils.isEmpty(list.get(i).peopleCount)) {
                            list.get(i).peopleCount = "1";
                        }
                    }
                    //数据传递到RecruitActivity里面
                    RecruitActivity.CallBack callBack = null;
                    // If getting or calling the callback throws, the stack trace is printed and
                    // the screen stays open.
                    try {
                        callBack = getAppCallBack(RecruitActivity.class);
                        callBack.setRecruitJobList(list);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //有上个界面传过来的招聘岗位（并且如果有人数也会显示）
        bundle = getIntent().getExtras();
        // The caller must pass extras with region_id and jobList.
        region_id = bundle.getString("region_id");
        // This replaces the empty initial list, so the adapter built below shares the caller's
        // list.
        list = (List<AddRecruitJobModel>) bundle.getSerializable("jobList");

        //工种列表
        getKindOfWork.region_id = region_id;
        getKindOfWork.execute(this);

        addRecruitJobAdapterTwo = new AddRecruitJobAdapterTwo(context, kindOfWorkList, list);
        lv_recruit_job.setAdapter(addRecruitJobAdapterTwo);
        lv_recruit_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each row's tag holds its ViewHolder, so the tapped row's checkbox and count
                // field can be reached here.
                holder = (AddRecruitJobAdapterTwo.ViewHolder) view.getTag();//点击哪个item赋给哪个holder值
                //切换CheckBox的选中状态
                holder.cb_check.toggle();
                //将CheckBox的选中状况记录下来
                AddRecruitJobAdapterTwo.getIsSelected().put(position, holder.cb_check.isChecked());

                // The selection map is keyed by row position, so it matches kindOfWorkList only
                // while that list's order stays unchanged.
                if (holder.cb_check.isChecked()) {//如果CheckBox选中时
                    addRecruitJobAdapterTwo.notifyDataSetChanged();

                    AddRecruitJobModel addRecruitJobModel = new AddRecruitJobModel();
                    addRecruitJobModel.id2 = kindOfWorkList.get(position).id;
                    // For a work "X" with salary 5000, the label becomes "X        5000元/月", with
                    // eight spaces in between.
                    addRecruitJobModel.cook = kindOfWorkList.get(position).work + "        " + kindOfWorkList.get(position).salary + "元/月";
                    // Both the head count and id4 take the row's etStr at the moment the row is
                    // checked.
                    addRecruitJobModel.peopleCount = kindOfWorkList.get(position).etStr;
                    addRecruitJobModel.id4 = kindOfWorkList.get(position).etStr;

                    list.add(addRecruitJobModel);

                } else {
                    // Unchecking resets the row's count field to "1".
                    holder.et_people_num.setText("1");

                    for (int i = 0; i < list.size(); i++) {
                        // Picks are matched to rows by comparing id2 with the job type's id.
                        if (list.get(i).id2.equals(kindOfWorkList.get(position).id)) {
                            list.remove(i);
                        }
                    }
                }
                addRecruitJobAdapterTwo.notifyDataSetChanged();
                // Focus is cleared and the keyboard hidden after every tap, so typing in a count
                // field ends.
                holder.et_people_num.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }

    //工种列表
    private GetKindOfWork getKindOfWork = new GetKindOfWork(new AsyCallBack<GetKindOfWork.KindOfWorkInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object data, GetKindOfWork.KindOfWorkInfo kindOfWorkInfo) throws Exception {
            // A type of 0 replaces the rows; any other type appends to them.
            if (type == 0) {
                kindOfWorkList.clear();
            }
            kindOfWorkList.addAll(kindOfWorkInfo.kindOfWorkList);
            // Selections are reset first, then rebuilt from the pick list, so rows stay checked
            // after a reload.
            addRecruitJobAdapterTwo.initDate();//初始化CheckBox的选中状况
            addRecruitJobAdapterTwo.notifyDataSetChanged();
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < kindOfWorkInfo.kindOfWorkList.size(); j++) {
                        if (kindOfWorkList.get(j).id.equals(list.get(i).id2)) {
                            // The row position j is marked selected, which is the same key the
                            // click handler writes.
                            AddRecruitJobAdapterTwo.getIsSelected().put(j, true);
                            Log.e("dr", "id = " + kindOfWorkList.get(j).id);
                            Log.e("dr", "id2 = " + list.get(i).id2);
                        }
                    }
                }
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // If the job types fail to load, only the server's message is shown; the list stays as
            // it was.
            UtilToast.show(context, toast);
        }
    });
}
