// Stand-in for com.module.pull.PullToRefreshGridView: a pull-to-refresh GridView that can load more when scrolled to its end.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context);
        gridView.setOnScrollListener(new PullToRefreshListView.ScrollLoader(this));
        return gridView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.ScrollLoader.atTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.ScrollLoader.atEnd(getRefreshableView());
    }
}
