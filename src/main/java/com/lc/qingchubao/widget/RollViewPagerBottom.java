package com.lc.qingchubao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's lower banner; same behaviour as RollViewPager (its OnItemClickListener is
 * inherited).
 */
public class RollViewPagerBottom extends RollViewPager {

    public RollViewPagerBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
