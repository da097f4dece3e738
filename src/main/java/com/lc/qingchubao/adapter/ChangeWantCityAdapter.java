/*
 * Shows each GetResumeDetail.RegionList of a shared list as a row with its region text and a
 * delete image. Clicking the image hands the row position to the subclass's deleteCity and then
 * refreshes the adapter, so the subclass must change the same list this adapter reads for the row
 * to vanish.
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
import com.lc.qingchubao.conn.GetResumeDetail;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Wanted cities of a resume being changed, each with a delete icon; the subclass removes the item.
 */
public abstract class ChangeWantCityAdapter extends BaseAdapter {
    private Context context;
    private List<GetResumeDetail.RegionList> list;

    public ChangeWantCityAdapter(Context context, List<GetResumeDetail.RegionList> list) {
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
        holder.tv_allopatry_city_name.setText(list.get(position).region);
        // The listener is replaced on every bind, so a recycled row deletes the position it now
        // shows rather than the one it was inflated for.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: deleteCity runs first so that notifyDataSetChanged redraws from
                // the already changed list; if deleteCity removes item 1 of three regions, the
                // refresh then shows two rows.
                deleteCity(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Receives the clicked row's position before the refresh; the redraw reflects whatever it does
     * to the list.
     */
    public abstract void deleteCity(int position);

    public class ViewHolder {
        private TextView tv_allopatry_city_name;
        private ImageView img_del;
    }
}
