/*
 * Feeds free recruitment posts to a list, one row per post showing its content text. All reads go
 * to the list given to the constructor, so changes the caller makes to it appear after
 * notifyDataSetChanged. A row is inflated only when no recycled view is offered, and its TextView
 * is then cached in a ViewHolder on the view's tag.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitFree;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Free recruitment posts, one content line each.
 */
public class RecruitInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied; a null list would make getCount throw.
     */
    private List<PostRecruitFree.RecruitFreeList> list;

    public RecruitInfoAdapter(Context context, List<PostRecruitFree.RecruitFreeList> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recruit_info, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, whether the row is new or recycled, so a reused row never keeps an
        // earlier post's text.
        holder.tv_content.setText(list.get(position).content);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_content;
    }
}
