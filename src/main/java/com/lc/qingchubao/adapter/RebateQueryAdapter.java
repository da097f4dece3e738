/*
 * Turns each PostRebateQuery2.RebateQueryList into a four-column row of the rebate query layout:
 * time, num, pay_total and rebate_total. Rows are recycled through a holder in the view tag, and
 * every column is rewritten on each bind.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRebateQuery2;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Rebates per day, under header_rebate_query: time, count, paid, rebate.
 */
public class RebateQueryAdapter extends BaseAdapter {
    private Context context;
    private List<PostRebateQuery2.RebateQueryList> list;

    /**
     * Holds the caller's list by reference; refresh after the caller changes it.
     */
    public RebateQueryAdapter(Context context, List<PostRebateQuery2.RebateQueryList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw item for callers to cast.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The same layout and view ids are used by RebateQueryDetailAdapter, so changes to
        // item_rebate_query affect both lists.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rebate_query, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_real_pay = (TextView) convertView.findViewById(R.id.tv_real_pay);
            holder.tv_ratio = (TextView) convertView.findViewById(R.id.tv_ratio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_time.setText(list.get(position).time);
        // Columns are filled by place, not by id name: tv_count shows num and tv_ratio shows
        // rebate_total.
        holder.tv_count.setText(list.get(position).num);
        holder.tv_real_pay.setText(list.get(position).pay_total);
        holder.tv_ratio.setText(list.get(position).rebate_total);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_time, tv_count, tv_real_pay, tv_ratio;
    }
}
