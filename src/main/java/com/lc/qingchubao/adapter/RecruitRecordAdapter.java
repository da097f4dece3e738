/*
 * Shows a user's recruitment records as list rows with a formatted time, a shortened message and
 * per-row actions. Refresh and delete taps go to the subclass through onItemClick and
 * onDelItemClick with the row position. The edit action opens WantRecruitActivity directly with
 * the record's fields. Rows of type "1" show the action buttons and others show the top label
 * instead, and times are read as seconds by timeslash.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.WantRecruitActivity;
import com.lc.qingchubao.conn.PostMyRecruit;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：招聘记录adapter
 */

public abstract class RecruitRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list, so removals made by the subclass show
     * after notifyDataSetChanged.
     */
    private List<PostMyRecruit.MyRecruit> list = new ArrayList<>();


    public RecruitRecordAdapter(Context context, List<PostMyRecruit.MyRecruit> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit_record, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.ll_refresh = (LinearLayout) convertView.findViewById(R.id.ll_refresh);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            holder.ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_btn);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both cases set both views, so a recycled row always matches the type of its current
        // record.
        if (list.get(position).type.equals("1")) {
            holder.ll_btn.setVisibility(View.VISIBLE);
            holder.tv_top.setVisibility(View.GONE);
        } else {
            holder.ll_btn.setVisibility(View.GONE);
            holder.tv_top.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(timeslash(list.get(position).create_time));
        // Listeners are attached on every bind, not only at inflation, so a recycled row reports
        // its current position instead of the one it was created for.
        holder.ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelItemClick(position);
            }
        });
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets "isEdit" set to "yes", plus the record's id, region name as
                // "city", its content, and region id as "reg_id".
                context.startActivity(new Intent(context, WantRecruitActivity.class)
                        .putExtra("isEdit", "yes")
                        .putExtra("id", list.get(position).id)
                        .putExtra("city", list.get(position).region_name)
                        .putExtra("content", list.get(position).content)
                        .putExtra("reg_id", list.get(position).region_id));
            }
        });
        // Content under six characters is shown whole; six or more are cut to the first six plus
        // "...", so even a six-character text gets the suffix.
        if (list.get(position).content.length() < 6) {
            holder.tv_message.setText(list.get(position).content);
        } else {
            holder.tv_message.setText(list.get(position).content.substring(0, 6) + "...");
        }
        return convertView;
    }

    /**
     * Parses the text as whole seconds since the epoch and formats it in the device's default time
     * zone; non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static String timeslash(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/M/d HH:mm");
        int seconds = Integer.parseInt(time);
        // Multiplying by 1000L works in long because an int product would overflow: 1500000000
        // seconds becomes 1500000000000 milliseconds, far above the int limit of 2147483647.
        return sdr.format(new Date(seconds * 1000L));
    }

    /**
     * Called with the row position when the refresh area is tapped.
     */
    public abstract void onItemClick(int position);

    /**
     * Called with the row position when the delete icon is tapped; removing the record and
     * refreshing the list are left to the subclass.
     */
    public abstract void onDelItemClick(int position);

    public class ViewHolder {
        public TextView tv_time;
        public TextView tv_message;
        public LinearLayout ll_refresh;
        public LinearLayout ll_edit;
        public LinearLayout ll_btn;
        public TextView tv_top;
        public ImageView iv_del;
    }
}
