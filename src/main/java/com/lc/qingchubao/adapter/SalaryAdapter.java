/*
 * Lists salary ranges for the user to pick, one row per range showing its salary text. Data comes
 * straight from the list passed in, with positions as ids, and the adapter holds no selection
 * state of its own. Rows are recycled, and their TextView is cached in a ViewHolder on the tag.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetSalary1;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Salary ranges to choose from.
 */
public class SalaryAdapter extends BaseAdapter {
    private Context context;
    private List<GetSalary1.SalaryList> list;

    public SalaryAdapter(Context context, List<GetSalary1.SalaryList> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_salary, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_salary = (TextView) convertView.findViewById(R.id.tv_salary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on each bind, so a recycled row shows the range for its new position.
        holder.tv_salary.setText(list.get(position).salary);
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_salary;
    }
}
