// Stand-in for com.module.pull.PullToRefreshBase: a layout that wraps a scrolling view, pulled down to refresh and up (or scrolled to the end) to load more.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdated;
    private float downY;
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        header = label(context);
        footer = label(context);
        footer.setText("正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        footer.setVisibility(GONE);
    }

    private static TextView label(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        footer.setVisibility(GONE);
    }

    /** Starts loading more, as pulling up at the end or scrolling to the end does. */
    protected void startLoading() {
        if (loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        listener.onPullUpToRefresh(this);
    }

    private void startRefreshing() {
        refreshing = true;
        setHeaderHeight(threshold);
        header.setText(text("正在刷新..."));
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    private CharSequence text(String state) {
        return lastUpdated == null || lastUpdated.length() == 0 ? state : state + "\n最后更新: " + lastUpdated;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private void decide(float dy) {
        if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
            pulling = 1;
        } else if (dy < -touchSlop && pullLoadEnabled && isReadyForPullUp()) {
            pulling = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            decide(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    decide(dy);
                }
                if (pulling > 0) {
                    setHeaderHeight((int) Math.max(0, dy / 2));
                    header.setText(text(dy / 2 >= threshold ? "松开后刷新" : "下拉可以刷新"));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling > 0 && dy / 2 >= threshold) {
                    startRefreshing();
                } else if (pulling < 0 && -dy / 2 >= threshold) {
                    startLoading();
                } else {
                    setHeaderHeight(0);
                }
                pulling = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(0);
                pulling = 0;
                break;
        }
        return true;
    }
}
