/*
 * Shows wanted cities without editing: it reuses WannerCityAdapter's row binding but counts only
 * the real list entries and hides each row's delete icon.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qingchubao.R;
import com.lc.qingchubao.model.AddAllopatryModel;

import java.util.List;

/**
 * Read-only wanted cities: WannerCityAdapter rows without the add cell or delete icon.
 */
public abstract class WannerCityWithoutEditAdapter extends WannerCityAdapter {
    private List<AddAllopatryModel> list;

    public WannerCityWithoutEditAdapter(Context context, List<AddAllopatryModel> list) {
        super(context, list);
        this.list = list;
    }

    /**
     * Exactly list.size() rows, so the parent's getView is never asked for a position past the
     * last city.
     */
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
