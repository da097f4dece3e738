/*
 * Lists employment records with job, city and a creation date shown with slashes, and opens
 * JobDetailsActivity for a record when its tv_employ_see text is tapped.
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
import com.lc.qingchubao.activity.JobDetailsActivity;
import com.lc.qingchubao.conn.PostEmployRecord;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class EmployRecordAdapter extends BaseAdapter {
    private List<PostEmployRecord.EmployRecord> list = new ArrayList<>();
    private Context context;

    public EmployRecordAdapter(Context context, List<PostEmployRecord.EmployRecord> list) {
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
        ViewHolder vH = null;
        if (convertView == null) {
            // Views are inflated and looked up only for new rows; recycled rows reuse the holder
            // stored in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_employ_record, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            vH = new ViewHolder();
            vH.tv_employ_city = (TextView) convertView.findViewById(R.id.tv_employ_city);
            vH.tv_employ_time = (TextView) convertView.findViewById(R.id.tv_employ_time);
            vH.tv_employ_type = (TextView) convertView.findViewById(R.id.tv_employ_type);
            vH.tv_employ_see = (TextView) convertView.findViewById(R.id.tv_employ_see);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        vH.tv_employ_type.setText(list.get(position).job);
        vH.tv_employ_city.setText(list.get(position).city);
        // The first three hyphen-separated parts are joined with slashes, so A-B-C shows as A/B/C,
        // and a value with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] strings = list.get(position).create_time.split("-");
        vH.tv_employ_time.setText(strings[0] + "/" + strings[1] + "/" + strings[2]);

        // Rebuilt on each bind so the listener captures this row's position. The detail screen
        // receives the record's id under "id" and an empty string under "tag".
        vH.tv_employ_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, JobDetailsActivity.class).putExtra("id", list.get(position).id).putExtra("tag", ""));
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_employ_type;
        public TextView tv_employ_city;
        public TextView tv_employ_time;
        public TextView tv_employ_see;
    }

}
