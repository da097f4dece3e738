/*
 * Lists system messages with their text, creation time and a read marker, recycling rows through a
 * ViewHolder kept in the row tag. Styling is chosen from the read field before the text is set,
 * and both paths restyle the whole row.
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
import com.lc.qingchubao.conn.PostMessage;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：系统消息adapter
 */

public class SystemMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so rows show the caller's changes
     * after notifyDataSetChanged.
     */
    private List<PostMessage.ForSingli> list = new ArrayList<>();

    public SystemMessageAdapter(Context context, List<PostMessage.ForSingli> list) {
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
        // is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.img_doc = (ImageView) convertView.findViewById(R.id.img_doc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A read value of "0" marks the message unread: the message and time turn black and the
        // dot is red. Any other value turns both texts gray and shows the plain dot. Setting all
        // three views in both branches keeps recycled rows from showing stale colors.
        if (list.get(position).read.equals("0")) {
            holder.tv_msg.setTextColor(context.getResources().getColor(R.color.textBlack));
            holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.textBlack));
            holder.img_doc.setImageResource(R.drawable.shape_dot_red);
        } else {
            holder.tv_msg.setTextColor(context.getResources().getColor(R.color.colorgray));
            holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.colorgray));
            holder.img_doc.setImageResource(R.drawable.shape_dot);
        }
        holder.tv_msg.setText(list.get(position).content);
        // create_time is shown as received, with no parsing or formatting.
        holder.tv_message_time.setText(list.get(position).create_time);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_msg;
        public TextView tv_message_time;
        public ImageView img_doc;
    }
}
