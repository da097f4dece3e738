/*
 * Shows up to two chosen cities, plus an "添加城市" cell while fewer than two are held. Subclasses
 * supply onChoose for that cell and deleteCity for each city's delete icon. The caller owns the
 * list, and the adapter redraws after a delete.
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

public abstract class AllopatryCityAdapter extends BaseAdapter{
    private Context context;
    private List<AddAllopatryModel> list = new ArrayList<>();


    public AllopatryCityAdapter(Context context, List<AddAllopatryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Row count: 0 cities gives 1 (add cell only), 1 gives 2 (city plus add cell), and 2 or
        // more gives 2 with no add cell.
        if (list.size()==0){
            return 1;
        }else if (list.size()<2){
            return list.size()+1;
        }else if (list.size()>=2){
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
       ViewHolder holder = null;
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
        // The add row is the one at index list.size() while fewer than two cities are held; it
        // hides the delete icon and shows the fixed "添加城市" text.
        if (list.size()==0||(list.size()<2&&position==list.size())){
            holder.img_del.setVisibility(View.GONE);
            holder.tv_allopatry_city_name.setText("添加城市");
            holder.tv_allopatry_city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChoose();
                }
            });
        }else {
            holder.img_del.setVisibility(View.VISIBLE);
            holder.tv_allopatry_city_name.setText(list.get(position).city);
            // The label's listener is cleared because a recycled row may still carry the add row's
            // onChoose listener.
            holder.tv_allopatry_city_name.setOnClickListener(null);
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteCity gets the bound position and the list redraws at once, so the
                    // subclass must remove the entry from the same list.
                    deleteCity(position);
                    notifyDataSetChanged();
                }
            });

        }

        return convertView;
    }

   public class ViewHolder {
        private TextView tv_allopatry_city_name;
       private ImageView img_del;
    }
    public abstract void onChoose();

    public abstract void deleteCity(int position);
}
