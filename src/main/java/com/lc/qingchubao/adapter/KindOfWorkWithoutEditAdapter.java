/*
 * Reuses the KindOfWorkAdapter row for each WorkModel, hides the img_del view in every returned
 * row, and routes deleteWork to the subclass's deleteCity.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qingchubao.R;
import com.lc.qingchubao.model.WorkModel;

import java.util.List;

/**
 * Read-only work types: KindOfWorkAdapter rows without the add cell or delete icon.
 */
public abstract class KindOfWorkWithoutEditAdapter extends KindOfWorkAdapter {
    private List<WorkModel> list;

    public KindOfWorkWithoutEditAdapter(Context context, List<WorkModel> list) {
        super(context, list);
        this.list = list;
    }

    /**
     * Returns the list size alone, overriding the superclass count.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The superclass row must contain R.id.img_del; it is hidden on every bind, including
        // reused rows.
        view.findViewById(R.id.img_del).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void deleteWork(int position) {
        deleteCity(position);
    }

    public abstract void deleteCity(int position);
}
