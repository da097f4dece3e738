/*
 * Lists recruitment log entries with their city, first job type and creation date. Tapping an
 * entry's view button opens RecruitDetailsActivity for that entry. Row views are recycled through
 * a ViewHolder, and each bind resets the text and the click listener from the current item.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.RecruitDetailsActivity;
import com.lc.qingchubao.conn.PostRecruitMentLog;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：招聘记录adapter
 */

public class RecruitmentAdapter extends BaseAdapter {
    private Context context;
    private List<PostRecruitMentLog.RecruitMent> list = new ArrayList<>();

    public RecruitmentAdapter(Context context, List<PostRecruitMentLog.RecruitMent> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruitment, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_employ_city = (TextView) convertView.findViewById(R.id.tv_employ_city);
            holder.tv_employ_time = (TextView) convertView.findViewById(R.id.tv_employ_time);
            holder.tv_employ_type = (TextView) convertView.findViewById(R.id.tv_employ_type);
            holder.tv_employ_see = (TextView) convertView.findViewById(R.id.tv_employ_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_employ_city.setText(list.get(position).city);
        // Job is a comma-separated list; only its first entry is shown, always followed by "...",
        // so a,b shows as a... and a single job also gets the suffix.
        String[] jobs = list.get(position).job.split(",");
        if (jobs.length > 0) {
            holder.tv_employ_type.setText(jobs[0] + "...");
        } else {
            holder.tv_employ_type.setText("");
        }
        // Expects create_time to have at least three hyphen-separated parts and rebuilds it with
        // slashes, so x-y-z becomes x/y/z; any parts after the third are dropped.
        String[] time = list.get(position).create_time.split("-");
        holder.tv_employ_time.setText(time[0] + "/" + time[1] + "/" + time[2]);
        // Set on every bind, so a recycled row opens the entry now at this position.
        holder.tv_employ_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry id plus empty "tag" and "isPublish" extras to the details
                // screen.
                context.startActivity(new Intent(context, RecruitDetailsActivity.class)
                        .putExtra("id", list.get(position).id)
                        .putExtra("tag", "")
                        .putExtra("isPublish", ""));
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_employ_city;
        public TextView tv_employ_time;
        public TextView tv_employ_type;
        public TextView tv_employ_see;
    }
}
