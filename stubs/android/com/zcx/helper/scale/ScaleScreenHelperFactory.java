// Stand-in for the zcx helper framework: scales sizes designed in px for a 720-px-wide screen to the real width.
package com.zcx.helper.scale;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zcx.helper.app.AppApplication;

public class ScaleScreenHelperFactory {
    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();
    private int designWidth = 720;
    private float scale = 1.0f;

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public void init(int designWidth, float scale) {
        this.designWidth = designWidth;
        this.scale = scale;
    }

    private float rate() {
        DisplayMetrics dm = AppApplication.INSTANCE.getResources().getDisplayMetrics();
        return dm.widthPixels * scale / designWidth;
    }

    private static int size(int px, float rate) {
        return px > 0 ? Math.max(1, Math.round(px * rate)) : px;
    }

    public int getWidthHeight(int px) {
        return size(px, rate());
    }

    public void loadViewSize(TextView view, int px) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * rate());
    }

    public View loadView(View view) {
        scale(view, rate());
        return view;
    }

    private void scale(View view, float rate) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = size(lp.width, rate);
            lp.height = size(lp.height, rate);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(size(mp.leftMargin, rate), size(mp.topMargin, rate),
                        size(mp.rightMargin, rate), size(mp.bottomMargin, rate));
            }
        }
        view.setPadding(size(view.getPaddingLeft(), rate), size(view.getPaddingTop(), rate),
                size(view.getPaddingRight(), rate), size(view.getPaddingBottom(), rate));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * rate);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), rate);
            }
        }
    }
}
