/*
 * Pages through full-size pictures in a ViewPager. Paths come from "list" and are prefixed with
 * Conn.IMG unless "isResume" is "yes". Each page is a new ImageView loaded by GlideLoader, and a
 * tap on it closes the screen. The title tracks the page as "current/total".
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.Conn;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;

import java.util.ArrayList;

/**
 * 查看大图："list" 图片地址，"position" 起始页，"isResume" 为 "yes" 时地址是完整的，否则是服务器相对路径
 */
public class ShowPictureActivity extends BaseActivity {
    @BoundView(R.id.vp_picture)
    private ViewPager vp_picture;

    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        setBackTrue();
        list = getIntent().getStringArrayListExtra("list");
        // A missing list becomes empty, which gives zero pages and the title "查看图片".
        if (list == null) {
            list = new ArrayList<>();
        }
        // final so the adapter's instantiateItem can capture it.
        final String prefix = "yes".equals(getIntent().getStringExtra("isResume")) ? "" : Conn.IMG;
        vp_picture.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                GlideLoader.getInstance().get(context, prefix + list.get(position), imageView, "normal");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed when the pager drops them, so the container holds only the
                // pages the pager keeps.
                container.removeView((View) object);
            }
        });
        vp_picture.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, hence the +1: the third of five pictures reads "3/5".
                setTitleName((position + 1) + "/" + list.size());
            }
        });
        // 起始位置可能超出列表，取最近的一张
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), list.size() - 1));
        // Uses the clamped start: 7 with 3 pictures gives 2, and an empty list gives max(0, -1) =
        // 0.
        vp_picture.setCurrentItem(position);
        // Also set here so the title is right for an empty list and when no page change is
        // reported, such as at position 0.
        setTitleName(list.isEmpty() ? "查看图片" : (position + 1) + "/" + list.size());
    }
}
