/*
 * Shows a wheel of work types for a region, each labelled with its monthly salary, and a wheel of
 * head counts from 1 to 99. onCreate fills the count wheel, hides every wheel except the work-type
 * one, then requests the types for the region_id taken from the intent. The result builds
 * workLabels and workIds as parallel arrays indexed like the wheel. It reveals the count wheel
 * only when at least one type came back. Cancel and the background close the screen; submit closes
 * only when no types loaded, and otherwise reads the selected label, id and count.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetKindOfWork;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import wheel.widget.OnWheelChangedListener;
import wheel.widget.WheelView;
import wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 功能：招聘列表中的工种选择
 */
public class ChooseRecruitJobActivity extends BaseActivity implements OnWheelChangedListener, View.OnClickListener {
    @BoundView(R.id.id_company_level)
    private WheelView mWheelView;
    /**
     * Reused: it first holds the count labels, then is replaced by the work-type adapter once
     * types load. The count wheel was already given its adapter, so overwriting this field leaves
     * that wheel as it is.
     */
    private ArrayWheelAdapter arrayWheelAdapter;
    @BoundView(R.id.id_style_of_cooking)
    private WheelView wheelViewStyleOfCooking;
    @BoundView(R.id.id_salary)
    private WheelView wheelViewSalary;
    @BoundView(R.id.id_people_num)
    private WheelView wheelViewPeopleNum;
    @BoundView(R.id.btnCancel)
    private TextView btnCancel;
    @BoundView(R.id.btnSubmit)
    private TextView btnSubmit;

    /**
     * Both arrays hold 99 entries that line up by index: index 0 is "1人" and "1", index 98 is
     * "99人" and "99".
     */
    public String[] peopleLabels;  //需要文本显示用
    public String[] strNum;   //需要数字用

    public String[] workLabels; //工种显示文本
    /**
     * Kept in the same order as workLabels, so the wheel's current index picks the matching id.
     */
    private String[] workIds;
    @BoundView(R.id.view_bg)
    private View view_bg;


    private String region_id;
    private String id;
    private int pos;

    /**
     * Only appended to, never cleared; the request runs once, from onCreate.
     */
    private List<GetKindOfWork.KindOfWorkList> kindOfWorkList = new ArrayList<>();

    private GetKindOfWork getKindOfWork = new GetKindOfWork(new AsyCallBack<GetKindOfWork.KindOfWorkInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetKindOfWork.KindOfWorkInfo info) throws Exception {
            kindOfWorkList.addAll(info.kindOfWorkList);
            workLabels = new String[kindOfWorkList.size()];
            workIds = new String[kindOfWorkList.size()];
            for (int i = 0; i < kindOfWorkList.size(); i++) {
                // Joins the work name, a fixed run of spaces and the salary followed by 元/月; a
                // salary of 3000, for example, ends the label with 3000元/月.
                workLabels[i] = kindOfWorkList.get(i).work + "                  " + kindOfWorkList.get(i).salary + "元/月";
                workIds[i] = kindOfWorkList.get(i).id;
            }
            Log.e("dr", "str.size = " + workLabels.length);
            arrayWheelAdapter = new ArrayWheelAdapter<String>(ChooseRecruitJobActivity.this, workLabels);
            wheelViewStyleOfCooking.setViewAdapter(arrayWheelAdapter);
            arrayWheelAdapter.setTextColor(getResources().getColor(R.color.textBlack));
            wheelViewStyleOfCooking.setVisibleItems(7);
            wheelViewStyleOfCooking.setCurrentItem(0);
            wheelViewStyleOfCooking.setCyclic(false);
            wheelViewStyleOfCooking.setWheelBackground(R.mipmap.bg_above_timepicker);

            // The count wheel was hidden in initView and is shown only when there is a work type
            // to pair it with.
            if (kindOfWorkList.size() == 0) {
                UtilToast.show(context, "暂无信息");
                wheelViewPeopleNum.setVisibility(View.GONE);
            } else {
                wheelViewPeopleNum.setVisibility(View.VISIBLE);
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_level);
        region_id = getIntent().getStringExtra("region_id");
        id = getIntent().getStringExtra("id");
        pos = getIntent().getIntExtra("pos", -1);
        peopleLabels = new String[99];
        strNum = new String[99];
        for (int i = 0; i < 99; i++) {
            peopleLabels[i] = (i + 1) + "人";
            strNum[i] = (i + 1) + "";
            Log.e("dr", "length == " + peopleLabels.length);

        }
        // Set up before the request starts, so the count wheel is already filled when a non-empty
        // result makes it visible.
        arrayWheelAdapter = new ArrayWheelAdapter<String>(ChooseRecruitJobActivity.this, peopleLabels);
        wheelViewPeopleNum.setViewAdapter(arrayWheelAdapter);
        arrayWheelAdapter.setTextColor(getResources().getColor(R.color.textBlack));
        wheelViewPeopleNum.setVisibleItems(7);
        wheelViewPeopleNum.setCurrentItem(0);
        wheelViewPeopleNum.setCyclic(false);
        wheelViewPeopleNum.setWheelBackground(R.drawable.shape_white_bg);
        initView();
        getKindOfWork.region_id = region_id;
        getKindOfWork.execute(this);
    }

    private void initView() {
        // The layout carries four wheels; this screen uses only the work-type wheel and the count
        // wheel.
        mWheelView.setVisibility(View.GONE);
        wheelViewStyleOfCooking.setVisibility(View.VISIBLE);
        wheelViewSalary.setVisibility(View.GONE);
        wheelViewPeopleNum.setVisibility(View.GONE);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        view_bg.setOnClickListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bg:
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                // With no work types, workLabels may still be null, so submit just closes instead of
                // indexing it.
                if (kindOfWorkList.size() == 0) {
                    finish();
                } else {
                    int currentIndex = wheelViewStyleOfCooking.getCurrentItem();
                    int peopleNumIndex = wheelViewPeopleNum.getCurrentItem();
                    // Both indexes come from wheels whose ranges match the arrays: the work wheel
                    // was built from workLabels and the count wheel from the 99 count labels.
                    String workLabel = workLabels[currentIndex];
                    String workId = workIds[currentIndex];
                    String peopleCount = peopleLabels[peopleNumIndex];
                    // Drops the trailing 人. For example, index 4 gives 5人 and then 5, the same
                    // value strNum holds at that index.
                    peopleCount = peopleCount.substring(0, peopleCount.length() - 1);
                }
                break;
        }
    }
}
