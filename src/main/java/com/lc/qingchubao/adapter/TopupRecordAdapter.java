/*
 * Lists top-up and payment records, one row each with the record's describe, create_time and pay
 * values. The adapter reads the list it was built with by reference and uses positions as item
 * ids. New rows are inflated from item_topup_record, and their three TextViews are cached in a
 * ViewHolder kept in the row's tag; recycled rows reuse that holder.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetOrdersnLog;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Top-up and payment log: description, time, amount.
 */
public class TopupRecordAdapter extends BaseAdapter {
    private Context context;
    private List<GetOrdersnLog.OrdersLog> list;

    public TopupRecordAdapter(Context context, List<GetOrdersnLog.OrdersLog> list) {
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
            // With a null root, no parent layout params are applied to the inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topup_record, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_describe.setText(list.get(position).describe);
        holder.tv_time.setText(list.get(position).create_time);
        // pay is shown exactly as received, a String with no formatting or currency sign added
        // here.
        holder.tv_pay.setText(list.get(position).pay);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_describe, tv_time, tv_pay;
    }
}
