/*
 * Binds each AddRecruitJobModel in the caller's list to one two-text row, with the model's cook
 * text in tv_job_salary and its peopleCount in tv_people_num. Rows are recycled through a
 * ViewHolder stored as the view tag, so the layout lookups run only when a row is first inflated.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.model.AddRecruitJobModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Jobs of a recruitment being edited: "job  salary元/月" and the people count.
 */
public class AddRecruitJobAdapter extends BaseAdapter {
    private Context context;
    private List<AddRecruitJobModel> list;

    /**
     * Keeps the caller's list by reference, so items the caller adds or removes appear after
     * notifyDataSetChanged.
     */
    public AddRecruitJobAdapter(Context context, List<AddRecruitJobModel> list) {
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
        // Ids are just positions, so they shift when items before them are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with a null parent ignores the root's layout_ attributes; the holder set as
        // the tag lets later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_recruit_job, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_job_salary = (TextView) convertView.findViewById(R.id.tv_job_salary);
            holder.tv_people_num = (TextView) convertView.findViewById(R.id.tv_people_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_job_salary.setText(list.get(position).cook);
        holder.tv_people_num.setText(list.get(position).peopleCount);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_job_salary, tv_people_num;
    }
}
