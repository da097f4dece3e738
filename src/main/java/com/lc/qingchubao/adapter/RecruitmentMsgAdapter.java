/*
 * Shows recruitment messages with their content, time and a read marker, recycling rows through a
 * ViewHolder kept in the row tag. Unread messages, whose read field is "0", get black time text
 * and a red dot. Any other value gets gray text and the plain dot.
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
import com.lc.qingchubao.entity.RecruitMsg;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：招聘消息adapter
 */

public class RecruitmentMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so rows follow the caller's changes
     * after notifyDataSetChanged.
     */
    private List<RecruitMsg> list = new ArrayList<>();

    public RecruitmentMsgAdapter(Context context, List<RecruitMsg> list) {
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
        // A row is inflated and scaled only when no recycled view is offered; otherwise its holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruitmet_msg, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tv_msg_cont = (TextView) convertView.findViewById(R.id.tv_msg_cont);
            holder.img_doc = (ImageView) convertView.findViewById(R.id.img_doc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_msg_cont.setText(list.get(position).content);
        holder.tv_message_time.setText(list.get(position).time);
        // Each branch sets both the color and the icon, so a recycled row never keeps the unread
        // styling of its earlier message. Any read value other than "0", including an empty one,
        // counts as read.
        if (list.get(position).read.equals("0")) {
            holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.textBlack));
            holder.img_doc.setImageResource(R.drawable.shape_dot_red);
        } else {
            holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.colorgray));
            holder.img_doc.setImageResource(R.drawable.shape_dot);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_message_time;
        public TextView tv_msg_cont;
        public ImageView img_doc;
        public String id;
    }
}
