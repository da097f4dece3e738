/*
 * Shows each PostRebateQuery1.RebateQueryList as a five-column row of its own layout: time, type,
 * pay, rebate_config and rebate_pay. Views are looked up once per inflated row, kept in a holder
 * set as the tag, and refreshed on every bind.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRebateQuery1;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Rebate records: time, source, paid, ratio, rebate.
 */
public class RebateQueryFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<PostRebateQuery1.RebateQueryList> list;

    /**
     * Keeps the caller's list by reference; call notifyDataSetChanged after changing it.
     */
    public RebateQueryFragmentAdapter(Context context, List<PostRebateQuery1.RebateQueryList> list) {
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
        // Unlike the two other rebate adapters this one inflates item_rebate_query_fragment, which
        // has tv_type, tv_pay and tv_rebate ids.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_query_fragment, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.tv_ratio = (TextView) convertView.findViewById(R.id.tv_ratio);
            holder.tv_rebate = (TextView) convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time.setText(list.get(position).time);
        holder.tv_type.setText(list.get(position).type);
        holder.tv_pay.setText(list.get(position).pay);
        // tv_ratio takes rebate_config and tv_rebate takes rebate_pay; all five are set each time
        // so a reused row shows only this item.
        holder.tv_ratio.setText(list.get(position).rebate_config);
        holder.tv_rebate.setText(list.get(position).rebate_pay);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_time, tv_type, tv_pay, tv_ratio, tv_rebate;
    }
}
