/*
 * Shows a resume's pictures in a grid, one image cell per picture. A path that already begins with
 * "http" is loaded as is, and any other path is appended to Conn.IMG. Loading goes through
 * GlideLoader with R.mipmap.zwt as the placeholder, and cells are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.Conn;
import com.lc.qingchubao.conn.GetResumeDetail;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Certificate and work picture grid of a resume. Server paths are relative unless they start with "http".
 */
public class ResumeDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<GetResumeDetail.Pic> list;

    public ResumeDetailsAdapter(Context context, List<GetResumeDetail.Pic> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each picture needs a non-null img, since startsWith is called on it.
        String path = list.get(position).img;
        // For example, "a/b.jpg" is loaded from Conn.IMG + "a/b.jpg", while a path beginning with
        // "https" is kept unchanged because it also starts with "http".
        GlideLoader.getInstance().get(context, path.startsWith("http") ? path : Conn.IMG + path, holder.img_pic, R.mipmap.zwt, "normal");
        return convertView;
    }

    public class ViewHolder {
        public ImageView img_pic;
    }
}
