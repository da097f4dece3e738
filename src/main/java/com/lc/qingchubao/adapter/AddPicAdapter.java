/*
 * Shows a grid of chosen image paths with at most eight cells, plus a trailing "add" cell while
 * fewer than eight are held. Subclasses supply onPhoto for the add cell and deletePhoto for a
 * cell's delete icon. The adapter only reads the list, and the caller's changes show up after
 * notifyDataSetChanged.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lc.qingchubao.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class AddPicAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    /**
     * The list is kept by reference, so changes the caller makes to it are what the grid shows.
     */
    public AddPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Cell count: 0 paths gives 1 (the add cell alone), 3 gives 4, and 8 or more gives 8 with
        // no add cell.
        if (list.size()==0){
            return 1;
        }else if (list.size()<8){
            return list.size()+1;
        }else if (list.size()>=8){
            return 8;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their ViewHolder from the tag, so every visibility and listener
        // below must be reset on each bind.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_pic, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();

            holder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
            holder.img_addd = (ImageView) convertView.findViewById(R.id.img_addd);
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add cell is the one at index list.size() while fewer than eight paths are held; with
        // 3 paths, cells 0–2 are images and cell 3 is the add cell.
        if (list.size()==0||(list.size()<8&&position==list.size())){
            holder.img_addd.setVisibility(View.VISIBLE);
            holder.img_add.setVisibility(View.GONE);
            holder.img_del.setVisibility(View.GONE);

            holder.img_addd.setImageResource(R.mipmap.zhaox);
            holder.img_addd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhoto();
                }
            });
        }else {
            holder.img_addd.setVisibility(View.GONE);
            holder.img_add.setVisibility(View.VISIBLE);
            holder.img_del.setVisibility(View.VISIBLE);
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deletePhoto receives the bound position; the grid redraws right after, so
                    // the subclass must remove the path from the same list for it to disappear.
                    deletePhoto(position);
                    notifyDataSetChanged();
                }
            });
            // Each path is loaded by Glide at 80×80, showing the add icon as the placeholder until
            // it loads.
            Glide.with(context).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.zhaox).override(80,80).into(holder.img_add);
        }
        return convertView;
    }
    private class ViewHolder {
        private ImageView img_add,img_addd,img_del;

    }
    public abstract void onPhoto();
    public abstract void deletePhoto(int position);

}
