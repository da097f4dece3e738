// Stand-in for com.module.pull.PullToRefreshScrollView: a pull-to-refresh ScrollView.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ScrollView v = getRefreshableView();
        View child = v.getChildAt(0);
        return child == null || v.getScrollY() >= child.getHeight() - v.getHeight();
    }
}
