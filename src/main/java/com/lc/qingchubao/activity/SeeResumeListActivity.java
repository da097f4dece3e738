/*
 * Lists the resumes passed in by the caller and opens the detail screen for the tapped one.
 * onCreate takes the list from the "resume" serializable extra, and initView then hands that list
 * to the adapter of the pull-to-refresh list view. A tap sends the chosen resume's resume_id as
 * the "id" extra that SeeResumeDetailsActivity reads.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.SeeResumeListAdapter;
import com.lc.qingchubao.model.ResumeModel;
import com.module.pull.PullToRefreshListView;
import com.zcx.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.List;

public class SeeResumeListActivity extends BaseActivity{
    @BoundView(R.id.lv_see_resume)
    private PullToRefreshListView lv_see_resume;
    private List<ResumeModel> resumeModelList = new ArrayList<>();
    private SeeResumeListAdapter seeResumeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_resumelist);
        setBackTrue();
        setTitleName("查看简历");
        // Replaces the initial empty list. This must happen before initView, otherwise the adapter
        // would keep the discarded empty list.
        resumeModelList = (List<ResumeModel>) getIntent().getSerializableExtra("resume");
        initView();
        Log.e("GGGGGGGGGGGG",resumeModelList.toString());
    }
    private void initView(){
        seeResumeListAdapter = new SeeResumeListAdapter(context,resumeModelList);
        lv_see_resume.getRefreshableView().setAdapter(seeResumeListAdapter);
        // The listener goes on the inner list view returned by getRefreshableView, and position is
        // used directly as an index into resumeModelList.
        lv_see_resume.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(context,SeeResumeDetailsActivity.class).putExtra("id",resumeModelList.get(position).resume_id));
            }
        });
    }
}
