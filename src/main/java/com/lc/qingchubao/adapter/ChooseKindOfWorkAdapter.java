/*
 * Lists GetWorkList.WorkList names, each beside a checkbox whose state comes from an
 * Integer-to-Boolean map keyed by row position. The map is static and each new adapter replaces
 * it, so every instance and any caller of getIsSelected share the map made by the latest
 * constructor. getView only reads the map.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetWorkList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.HashMap;
import java.util.List;

/**
 * Check list of work types. Checked state per row position is kept in a static map (as in
 * AddRecruitJobAdapterTwo); initDate unchecks every row of the current list.
 */
public class ChooseKindOfWorkAdapter extends BaseAdapter {
    /**
     * Position to checked flag; being static, it is shared across adapter instances and outlives
     * them.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Context context;
    private List<GetWorkList.WorkList> list;

    public ChooseKindOfWorkAdapter(Context context, List<GetWorkList.WorkList> list) {
        this.context = context;
        this.list = list;
        // A fresh map must exist before initDate fills it; creating it here also drops any flags
        // left by an earlier instance.
        isSelected = new HashMap<>();
        initDate();
    }

    /**
     * Puts false for positions 0 to size minus 1; a list of 4 gives keys 0 to 3. Keys at or beyond
     * the current size are left as they are.
     */
    public void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_kind_of_work, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_work_name = (TextView) convertView.findViewById(R.id.tv_work_name);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_work_name.setText(list.get(position).name);
        // The map entry is unboxed, so every shown position needs a key; call initDate again after
        // the list grows.
        holder.cb_check.setChecked(getIsSelected().get(position));
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_work_name;
        public CheckBox cb_check;
    }
}
