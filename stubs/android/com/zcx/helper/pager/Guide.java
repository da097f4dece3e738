// Stand-in for the zcx helper framework: guide pages from layout ids; swiping past the last one calls onEnd.
package com.zcx.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class Guide extends ViewPager {
    private final List<Integer> layouts = new ArrayList<Integer>();
    private OnEndListener onEndListener;

    public Guide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return layouts.isEmpty() ? 0 : layouts.size() + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = position < layouts.size()
                        ? ScaleScreenHelperFactory.getInstance().loadView(LayoutInflater.from(getContext()).inflate(layouts.get(position), container, false))
                        : new View(getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == layouts.size() && onEndListener != null) {
                    onEndListener.onEnd();
                }
            }
        });
    }

    public void addLayoutId(int... layoutIds) {
        for (int id : layoutIds) {
            layouts.add(id);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEnd();
    }
}
