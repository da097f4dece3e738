// Stand-in for com.module.pull.PullToRefreshListView: a pull-to-refresh ListView that can load more when scrolled to its end.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new ScrollLoader(this));
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return ScrollLoader.atTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return ScrollLoader.atEnd(getRefreshableView());
    }

    /** Loads more when a list comes to rest at its last item; tells where a list is scrolled. */
    static class ScrollLoader implements AbsListView.OnScrollListener {

        private final PullToRefreshBase<?> owner;

        ScrollLoader(PullToRefreshBase<?> owner) {
            this.owner = owner;
        }

        static boolean atTop(AbsListView v) {
            return v.getCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildCount() > 0
                    && v.getChildAt(0).getTop() >= v.getPaddingTop());
        }

        static boolean atEnd(AbsListView v) {
            int last = v.getChildCount() - 1;
            return v.getCount() == 0 || (v.getLastVisiblePosition() == v.getCount() - 1 && last >= 0
                    && v.getChildAt(last).getBottom() <= v.getHeight() - v.getPaddingBottom());
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (owner.isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL
                    && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                owner.startLoading();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
