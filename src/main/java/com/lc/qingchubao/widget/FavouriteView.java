package com.lc.qingchubao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.lc.qingchubao.R;

/**
 * Collect mark showing a filled or empty star; the owner toggles it with setCheck.
 */
public class FavouriteView extends TextView {
    private boolean check;

    public FavouriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setCheck(false);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        setText(check ? "★ 已收藏" : "☆ 收藏");
        setTextColor(getResources().getColor(check ? R.color.red : R.color.colorgray));
    }
}
