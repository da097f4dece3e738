/*
 * Shows RecruitExpenseList entries as a three-column grid carousel, each cell a scaled
 * item_gridview holding the entry's content text, with a bottom-centred row of dot indicators. The
 * CarouselGroup base drives the paging and calls these overrides for the item count, cell views,
 * playback settings and indicator styling.
 */
package com.lc.qingchubao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitExpense;
import com.zcx.helper.pager.CarouselGroup;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class AdView extends CarouselGroup<PostRecruitExpense.RecruitExpenseList> {


    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getNum() {
        // The value 6 is handed to the CarouselGroup base, which decides how it is used.
        return 6;
    }

    @Override
    protected GridView getPager(GridView pager) {
        // Adjusts the grid the base supplies in place and hands the same instance back.
        pager.setNumColumns(3);
        return pager;
    }

    @Override
    protected View getView(int position, PostRecruitExpense.RecruitExpenseList data) {

        // Inflated with no parent, then passed through the scale helper so its dimensions are
        // adapted to the screen before the base places it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gridview, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(data.content);
        return ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected int delayed() {
        return 10;
    }

    @Override
    protected View indicatorLayout(LinearLayout layout) {
        // The 12 is converted by the scale helper, so the gap above the dots follows screen size.
        int dp12 = ScaleScreenHelperFactory.getInstance().getWidthHeight(12);
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layout.setPadding(0, dp12, 0, 0);
        return layout;
    }

    @Override
    protected View indicator(View indicator) {
        int dp10 = ScaleScreenHelperFactory.getInstance().getWidthHeight(10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp10, dp10);
        // Half the dot size goes on each side: with dp10 at 10 pixels, each dot is 10 by 10 and
        // neighbouring dots sit 5 + 5 = 10 pixels apart.
        params.leftMargin = params.rightMargin = dp10 / 2;
        indicator.setLayoutParams(params);
        return indicator;
    }

    @Override
    protected int indicatorOn() {
        // Drawable for the selected dot; indicatorOff supplies the one for all other dots.
        return R.drawable.dot_selected;

    }

    @Override
    protected int indicatorOff() {
        return R.drawable.dot_normal;
    }
}
