package com.lc.qingchubao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zcx.helper.pager.Guide;

/**
 * First-launch guide pager, inflated from activity_guide.
 */
public class GuideView extends Guide {

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
