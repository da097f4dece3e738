// Stand-in for the zcx helper framework: a carousel of grid pages (getNum items each) with page indicators.
package com.zcx.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CarouselGroup<T> extends LinearLayout {
    private final Carousel carousel;
    private final LinearLayout indicators;
    private final List<T> items = new ArrayList<T>();
    private Carousel.OnCarouselItemListener<T> onCarouselItemListener;

    public CarouselGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        carousel = new Carousel(context);
        addView(carousel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        indicators = new LinearLayout(context);
        addView(indicatorLayout(indicators), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (items.size() + getNum() - 1) / getNum();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = page(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        carousel.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    protected abstract int getNum();

    protected abstract GridView getPager(GridView pager);

    protected abstract View getView(int position, T data);

    protected abstract boolean isPlay();

    protected abstract int delayed();

    protected abstract View indicatorLayout(LinearLayout layout);

    protected abstract View indicator(View indicator);

    protected abstract int indicatorOn();

    protected abstract int indicatorOff();

    private View page(int page) {
        final List<T> list = items.subList(page * getNum(), Math.min(items.size(), (page + 1) * getNum()));
        GridView grid = getPager(new GridView(getContext()));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return CarouselGroup.this.getView(position, list.get(position));
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCarouselItemListener != null) {
                    try {
                        onCarouselItemListener.onCarouselItemClick(list.get(position));
                    } catch (Exception e) {
                        Log.e("CarouselGroup", "onCarouselItemClick", e);
                    }
                }
            }
        });
        return grid;
    }

    private void select(int page) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(i == page ? indicatorOn() : indicatorOff());
        }
    }

    public void setOnCarouselItemListener(Carousel.OnCarouselItemListener<T> onCarouselItemListener) {
        this.onCarouselItemListener = onCarouselItemListener;
    }

    public void setItemList(List<T> itemList) {
        items.clear();
        items.addAll(itemList);
        carousel.getAdapter().notifyDataSetChanged();
        indicators.removeAllViews();
        int pages = carousel.getAdapter().getCount();
        for (int i = 0; pages > 1 && i < pages; i++) {
            indicators.addView(indicator(new ImageView(getContext())));
        }
        carousel.setCurrentItem(0);
        select(0);
        if (isPlay()) {
            carousel.play(delayed());
        }
    }
}
