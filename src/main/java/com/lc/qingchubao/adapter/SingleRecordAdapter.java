/*
 * Lists grab log entries, each row showing job, time and type text plus an undo button. Every undo
 * button gets the adapter itself as its click listener, and the adapter forwards each click to the
 * single OnChooseClickListener set through setOnChooseClickListener. The button's tag holds its
 * row position, set again on each bind, so the receiver can read that tag as an Integer to find
 * the entry.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostGrabLog;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Grab log rows (job, time, state) with an undo button; its clicks go to one listener, which reads
 * the row position from the button's tag.
 */
public class SingleRecordAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<PostGrabLog.GradLog> list;

    public SingleRecordAdapter(Context context, List<PostGrabLog.GradLog> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_record, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_undo = (TextView) convertView.findViewById(R.id.tv_undo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_job.setText(list.get(position).job);
        holder.tv_time.setText(list.get(position).create_time);
        holder.tv_type.setText(list.get(position).type);
        // Re-tagged on every bind because recycled rows move to new positions; a view first shown
        // at position 0 and reused at 7 must report 7.
        holder.tv_undo.setTag(position);
        holder.tv_undo.setOnClickListener(this);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_job, tv_time, tv_type, tv_undo;
    }

    @Override
    public void onClick(View v) {
        // There is no null check, so setOnChooseClickListener must be called before any undo
        // button can be clicked, or this throws a NullPointerException.
        onChooseClickListener.onChooseClick(v);
    }

    /**
     * Holds only one receiver; setting it again replaces the previous one.
     */
    private OnChooseClickListener onChooseClickListener;

    public interface OnChooseClickListener {
        void onChooseClick(View view);
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        this.onChooseClickListener = onChooseClickListener;
    }
}
