/*
 * Renders each PostExposure.Exposure as a row with an avatar image loaded through GlideLoader and
 * three texts: user_name, region_name and content. Rows are recycled with a ViewHolder held in the
 * view tag, and each bind reloads the image and rewrites every text.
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
import com.lc.qingchubao.conn.Conn;
import com.lc.qingchubao.conn.PostExposure;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * City exposure board: reporter's avatar, name and region, and the exposure text.
 */
public class CityLightAdapter extends BaseAdapter {
    private Context context;
    private List<PostExposure.Exposure> list;

    /**
     * Keeps the caller's list by reference; refresh the adapter after changing it.
     */
    public CityLightAdapter(Context context, List<PostExposure.Exposure> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_light, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_region = (TextView) convertView.findViewById(R.id.tv_region);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PostExposure.Exposure exposure = list.get(position);
        String avatar = exposure.avatar;
        // A path starting with "http" is used as is, and a value beginning "https" also matches;
        // any other is appended to Conn.IMG, so "avatar/1.png" becomes Conn.IMG + "avatar/1.png".
        // avatar must not be null, since startsWith is called on it. R.mipmap.wd_wdl and "normal"
        // go to the loader unchanged.
        GlideLoader.getInstance().get(context, avatar.startsWith("http") ? avatar : Conn.IMG + avatar, holder.img_avatar, R.mipmap.wd_wdl, "normal");
        holder.tv_name.setText(exposure.user_name);
        holder.tv_region.setText(exposure.region_name);
        holder.tv_content.setText(exposure.content);
        return convertView;
    }

    public class ViewHolder {
        public ImageView img_avatar;
        public TextView tv_name, tv_region, tv_content;
    }
}
