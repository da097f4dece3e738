/*
 * Shows up to three chosen work types plus a trailing add cell while fewer than three are chosen.
 * The subclass decides what happens on add through onChoose and on removal through deleteWork.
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
import com.lc.qingchubao.model.WorkModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class KindOfWorkAdapter extends BaseAdapter {
    private List<WorkModel> list = new ArrayList<>();
    private Context context;

    public KindOfWorkAdapter(Context context, List<WorkModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // No items give 1 row (just the add cell), 1 or 2 items give size plus 1, and 3 or more
        // give 3 with no add cell, so only the first three items ever show. For example, 2 items
        // give rows 0 and 1 as names and row 2 as the add cell.
        int count = 0;
        if (list.size() == 0) {
            count = 1;
        } else if (list.size() < 3) {
            count = list.size() + 1;
        } else if (list.size() >= 3) {
            count = 3;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for name rows; the add cell's position equals list.size() and has no entry.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KindOfWorkAdapter.ViewHolder vH = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allopatry_city, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            vH = new KindOfWorkAdapter.ViewHolder();
            vH.tv_allopatry_city_name = (TextView) convertView.findViewById(R.id.tv_allopatry_city_name);
            vH.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(vH);
        } else {
            vH = (KindOfWorkAdapter.ViewHolder) convertView.getTag();
        }

        // && binds tighter than ||, so this reads as an empty list, or fewer than three items with
        // this being the last row.
        if (list.size() == 0 || list.size() < 3 && position == list.size()) {
            vH.img_del.setVisibility(View.GONE);
            vH.tv_allopatry_city_name.setText("添加工种");

            vH.tv_allopatry_city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoose();
                }
            });
        } else {
            vH.img_del.setVisibility(View.VISIBLE);
            vH.tv_allopatry_city_name.setText(list.get(position).name);
            // Cleared because a recycled view may have served as the add cell and still hold its
            // onChoose listener.
            vH.tv_allopatry_city_name.setOnClickListener(null);
            vH.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteWork(position);
                    // Rebinds all rows after deleteWork. If that call removed the entry from the
                    // list given to the constructor, the add cell returns once fewer than three
                    // remain.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public abstract void deleteWork(int position);

    public abstract void onChoose();

    public class ViewHolder {
        private TextView tv_allopatry_city_name;
        private ImageView img_del;
    }
}
