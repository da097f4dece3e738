/*
 * Lists salary options loaded from the server and returns the tapped one to
 * ManagerEvaluatePayActivity through the app callback that getAppCallBack looks up, then closes.
 * The request starts in onCreate and its callback appends options to the list the adapter shows.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.SalaryAdapter;
import com.lc.qingchubao.conn.GetSalary1;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择薪资
 */
public class SalaryActivity extends BaseActivity {
    @BoundView(R.id.lv_salary)
    private ListView lv_salary;

    private SalaryAdapter salaryAdapter;

    private List<GetSalary1.SalaryList> salaryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        setBackTrue();
        setTitleName("选择薪资");
        getSalary.execute(this);
        salaryAdapter = new SalaryAdapter(context, salaryList);
        lv_salary.setAdapter(salaryAdapter);
        lv_salary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把选中项的监听回调出
                try {
                    ((ManagerEvaluatePayActivity.CallBack) getAppCallBack(ManagerEvaluatePayActivity.class)).setSalary(salaryList.get(position).salary, salaryList.get(position).id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //销毁
                SalaryActivity.this.finish();
            }
        });
    }

    private GetSalary1 getSalary = new GetSalary1(new AsyCallBack<GetSalary1.SalaryInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, GetSalary1.SalaryInfo salaryInfo) throws Exception {
            // Appends without clearing; the request runs once per onCreate, so the list starts
            // empty.
            salaryList.addAll(salaryInfo.salaryList);
            salaryAdapter.notifyDataSetChanged();
        }

    });
}
