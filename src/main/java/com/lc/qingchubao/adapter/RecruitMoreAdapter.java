/*
 * Supplies the cells of a grid of paid recruitment posts, each cell showing the post's content
 * text in its title view. It reads the list passed to the constructor directly and uses the
 * position as both index and item id. New cells are inflated from item_gridview and get their
 * title TextView cached in a ViewHolder tag; recycled cells reuse that holder.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitExpense;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Grid of paid (top) recruitment posts, the cell of AdView.
 */
public class RecruitMoreAdapter extends BaseAdapter {
    private Context context;
    private List<PostRecruitExpense.RecruitExpenseList> list;

    public RecruitMoreAdapter(Context context, List<PostRecruitExpense.RecruitExpenseList> list) {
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
            // Reached only when the grid offers no view to recycle, so the scale helper runs once
            // per cell view, not on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).content);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_title;
    }
}
