/*
 * Maps each PostHomeIndex.NewsList item to a two-line row, title over content, reusing inflated
 * rows through a holder stored as the view tag.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostHomeIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Home page news: title and a short content line.
 */
public class HomeNewsAdapter extends BaseAdapter {
    private Context context;
    private List<PostHomeIndex.NewsList> list;

    /**
     * Keeps the caller's list reference; getCount follows its current size, so refresh after any
     * change.
     */
    public HomeNewsAdapter(Context context, List<PostHomeIndex.NewsList> list) {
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
        // A row is inflated and its two TextViews looked up only when no view is given for reuse;
        // otherwise the tag holds them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_news, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a reused row shows only the current item's title
        // and content.
        holder.tv_news_title.setText(list.get(position).title);
        holder.tv_news_content.setText(list.get(position).content);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_news_title, tv_news_content;
    }
}
