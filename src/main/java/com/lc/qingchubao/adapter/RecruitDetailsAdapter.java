/*
 * Binds a list of recruitment entries to ListView rows, recycling each row view through a
 * ViewHolder stored as the row's tag. Each bind shows a status label when status is "1", shortens
 * long cuisine and job text, and adds unit suffixes to the headcount and salary. The caller's list
 * is held by reference, so rows show the caller's edits after notifyDataSetChanged.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecrutmentInfo;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：招聘详情adapter
 */

public class RecruitDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, and getView reads it on every call.
     */
    private List<PostRecrutmentInfo.Recrutment> list = new ArrayList<>();

    public RecruitDetailsAdapter(Context context, List<PostRecrutmentInfo.Recrutment> list) {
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
        // A row is inflated and scaled only when no recycled view is offered; a recycled row
        // reuses the holder's views and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit_details, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_cuisine = (TextView) convertView.findViewById(R.id.tv_cuisine);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility, so a recycled row never keeps the label from its earlier
        // item; INVISIBLE still keeps the label's space in the layout.
        if (list.get(position).status.equals("1")) {
            holder.tv_status.setText("已抢");
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_status.setVisibility(View.INVISIBLE);
        }
        // Text longer than four characters is cut to its first three plus "...", so abcde becomes
        // abc...; text of exactly four characters is shown whole.
        if (list.get(position).cuisine.length() > 4) {
            holder.tv_cuisine.setText(list.get(position).cuisine.substring(0, 3) + "...");
        } else {
            holder.tv_cuisine.setText(list.get(position).cuisine);
        }
        if (list.get(position).job.length() > 4) {
            holder.tv_job.setText(list.get(position).job.substring(0, 3) + "...");
        } else {
            holder.tv_job.setText(list.get(position).job);
        }
        // Headcount and salary are shown as received, with the person and per-month suffixes
        // appended.
        holder.tv_num.setText(list.get(position).num + "人");
        holder.tv_salary.setText(list.get(position).salary + "元/月");
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_cuisine;
        public TextView tv_job;
        public TextView tv_num;
        public TextView tv_salary;
        public TextView tv_status;
    }
}
