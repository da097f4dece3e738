/*
 * Shows photos in AddPicAdapter cells without editing: the count is only the list size, and each
 * cell's delete icon is hidden after the parent builds it.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qingchubao.R;

import java.util.List;

/**
 * Read-only photo grid: AddPicAdapter cells without the add cell or delete icon.
 */
public abstract class AddPicWithoutEditAdapter extends AddPicAdapter {
    private List<String> list;

    public AddPicWithoutEditAdapter(Context context, List<String> list) {
        super(context, list);
        // Kept here as well because getCount needs the list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.img_del).setVisibility(View.GONE);
        return view;
    }
}
