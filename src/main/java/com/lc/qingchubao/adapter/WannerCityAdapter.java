/*
 * Shows up to two chosen cities, plus an "add city" row while fewer than two are chosen. getCount
 * caps the number of rows, and getView treats the row at index list.size() as the add row, which
 * calls onChoose. Each city row's delete icon calls deleteCity and then refreshes the list. The
 * subclass owns adding entries to and removing them from the shared list.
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
import com.lc.qingchubao.model.AddAllopatryModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：可外放地区adapter
 */

public abstract class WannerCityAdapter extends BaseAdapter {
    private Context context;
    private List<AddAllopatryModel> list = new ArrayList<>();

    public WannerCityAdapter(Context context, List<AddAllopatryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Rows by list size: 0 gives 1 (add row only), 1 gives 2 (one city plus the add row), and
        // 2 or more gives 2 (the first two cities and no add row).
        if (list.size() == 0) {
            return 1;
        } else if (list.size() < 2) {
            return list.size() + 1;
        } else if (list.size() >= 2) {
            return 2;
        }
        return 0;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allopatry_city, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_allopatry_city_name = (TextView) convertView.findViewById(R.id.tv_allopatry_city_name);
            holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add row is the one at index list.size(), which exists only when fewer than two
        // cities are listed; with one city, position 1 is the add row.
        if (list.size() == 0 || (list.size() < 2 && position == list.size()) || (list.size() >= 2 && position == list.size())) {
            holder.img_del.setVisibility(View.GONE);
            holder.tv_allopatry_city_name.setText("添加城市");
            holder.tv_allopatry_city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoose();
                }
            });
        } else {
            holder.img_del.setVisibility(View.VISIBLE);
            holder.tv_allopatry_city_name.setText(list.get(position).city);
            // Clears a listener left over from when this recycled view was the add row, so tapping
            // a city name does nothing.
            holder.tv_allopatry_city_name.setOnClickListener(null);
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteCity must remove the entry from the shared list before the refresh so
                    // that getCount recalculates; going from two cities to one brings the add row
                    // back.
                    deleteCity(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * Called when the add row is tapped; adding the city to the list and refreshing are left to
     * the subclass.
     */
    public abstract void onChoose();

    public abstract void deleteCity(int position);

    public class ViewHolder {
        private TextView tv_allopatry_city_name;
        private ImageView img_del;
    }
}
