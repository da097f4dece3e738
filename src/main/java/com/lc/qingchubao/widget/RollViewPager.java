package com.lc.qingchubao.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.Conn;
import com.lc.qingchubao.conn.PostHomeIndex;
import com.zcx.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager over the home banners' pictures, turning every few seconds once startRoll ran;
 * a tap reports the index in the list last given to setImageUrls.
 */
public class RollViewPager extends ViewPager {
    private static final int DELAY = 4000;
    private final List<String> urls = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean rolling;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % urls.size());
                postDelayed(this, DELAY);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = urls.get(position);
                GlideLoader.getInstance().get(getContext(), url.startsWith("http") ? url : Conn.IMG + url, imageView, R.mipmap.zwt);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    /**
     * Takes BannerTopList or BannerBottomList items.
     */
    public void setImageUrls(List<?> list) {
        urls.clear();
        for (Object item : list) {
            urls.add(item instanceof PostHomeIndex.BannerTopList ? ((PostHomeIndex.BannerTopList) item).picurl
                    : ((PostHomeIndex.BannerBottomList) item).picurl);
        }
        getAdapter().notifyDataSetChanged();
        if (rolling) {
            startRoll();
        }
    }

    public void startRoll() {
        rolling = true;
        removeCallbacks(roll);
        postDelayed(roll, DELAY);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            startRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
