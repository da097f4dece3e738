// Stand-in for the zcx helper framework: a ViewPager that turns to the next page every few seconds while shown.
package com.zcx.helper.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class Carousel extends ViewPager {
    private int seconds;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, seconds * 1000L);
        }
    };

    public Carousel(Context context) {
        super(context);
    }

    public void play(int seconds) {
        this.seconds = seconds;
        removeCallbacks(next);
        postDelayed(next, seconds * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnCarouselItemListener<T> {
        void onCarouselItemClick(T item) throws Exception;
    }
}
