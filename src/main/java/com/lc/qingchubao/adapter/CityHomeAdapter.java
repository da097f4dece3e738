/*
 * Turns each PostGuildCityIndex.GuildCityIndexList item into a row of four texts: create_time,
 * user_name, level and seniority. The row view and its four TextView lookups are made once and
 * then reused through the holder in the view tag; each bind only rewrites the texts.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostGuildCityIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * City union home: its masters with time added, name, level and years of cooking.
 */
public class CityHomeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller; getCount and getView read it live, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    private List<PostGuildCityIndex.GuildCityIndexList> list;

    public CityHomeAdapter(Context context, List<PostGuildCityIndex.GuildCityIndexList> list) {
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
        // Only a new row is inflated and passed to the library's loadView; recycled rows skip
        // both.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_home, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_seniority = (TextView) convertView.findViewById(R.id.tv_seniority);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four texts are set on every bind so a recycled row never keeps the previous item's
        // values.
        holder.tv_add_time.setText(list.get(position).create_time);
        holder.tv_name.setText(list.get(position).user_name);
        holder.tv_level.setText(list.get(position).level);
        holder.tv_seniority.setText(list.get(position).seniority);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_add_time, tv_name, tv_level, tv_seniority;
    }
}
