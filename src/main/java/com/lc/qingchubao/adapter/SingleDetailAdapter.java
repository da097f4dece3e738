package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lc.qingchubao.model.ResuneSingleModle;

import java.util.List;

/**
 * Positions of a grabbed order, view only: MessageDetailsAdapter rows with the choose marker hidden.
 */
public class SingleDetailAdapter extends MessageDetailsAdapter {

    public SingleDetailAdapter(Context context, List<ResuneSingleModle> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds and tags the row first; only after that can the marker be reached
        // through the tag and hidden.
        View view = super.getView(position, convertView, parent);
        ((ViewHolder) view.getTag()).iv_item_yuan.setVisibility(View.GONE);
        return view;
    }
}
