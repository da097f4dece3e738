// Stand-in for the zcx helper framework: a GridView measured to its full content (for use inside scroll views).
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AppAdaptGrid extends GridView {

    public AppAdaptGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
