/*
 * Shows each GetMyCollect.MyCollect in the shared resume row layout, filling work, nick_name and
 * seniority. The same layout carries a time text and an image marker; this adapter looks both up
 * but hides them on every bind, so collected rows show three texts only.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetMyCollect;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Collected resumes: the received-resume row (no time) without the choose marker.
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    private List<GetMyCollect.MyCollect> list;

    /**
     * Stores the list reference; it is read on every getCount and getView call.
     */
    public CollectAdapter(Context context, List<GetMyCollect.MyCollect> list) {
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
        // Inflates with a null parent, so the layout root's layout_ attributes are not applied,
        // and caches the five child views in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resume_received, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_re_job = (TextView) convertView.findViewById(R.id.tv_re_job);
            holder.tv_re_name = (TextView) convertView.findViewById(R.id.tv_re_name);
            holder.tv_re_seniority = (TextView) convertView.findViewById(R.id.tv_re_seniority);
            holder.tv_re_time = (TextView) convertView.findViewById(R.id.tv_re_time);
            holder.iv_item_yuan = (ImageView) convertView.findViewById(R.id.iv_item_yuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_re_job.setText(list.get(position).work);
        holder.tv_re_name.setText(list.get(position).nick_name);
        holder.tv_re_seniority.setText(list.get(position).seniority);
        // Both are set to GONE on every bind, not only at inflation, so the state holds whatever a
        // recycled view had before; tv_re_time never gets text here.
        holder.tv_re_time.setVisibility(View.GONE);
        holder.iv_item_yuan.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_re_job, tv_re_name, tv_re_seniority, tv_re_time;
        public ImageView iv_item_yuan;
    }
}
