package com.lc.qingchubao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lc.qingchubao.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * Bottom popup offering camera or album; every button goes to the caller's listener, which
 * dismisses it.
 */
public class SelectPicPopWindow extends PopupWindow {

    public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
