/*
 * Lists top-placement options as day and price rows and marks one of them as selected. The caller
 * keeps selectedPosition up to date through setSelectedPosition, and each bind compares it with
 * the row position to set the row's selected state and its check icon. Taps on a check icon reach
 * the adapter's own onClick, which passes the view, tagged with its position, to the registered
 * OnChooseClickListener.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitType;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布置顶adapter
 */

public class TopPublishAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<PostRecruitType.RecruitType> list = new ArrayList<>();

    public TopPublishAdapter(Context context, List<PostRecruitType.RecruitType> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * -1 matches no row because positions start at 0, so no option is marked until a position is
     * set.
     */
    public int selectedPosition = -1;// 选中的位置

    /**
     * Only stores the value; rows change on their next bind, so the caller must call
     * notifyDataSetChanged afterward.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_top_publish, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.tv_how_much = (TextView) convertView.findViewById(R.id.tv_how_much);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Joins day and price with their unit characters, so day 7 and price 30 show as 7天/30元.
        holder.tv_how_much.setText(list.get(position).day + "天/" + list.get(position).price + "元");
        //判断是否选中
        if (selectedPosition == position) {
            convertView.setSelected(true);
            convertView.setPressed(true);
            holder.img_check.setImageResource(R.mipmap.k2);
        } else {
            convertView.setSelected(false);
            convertView.setPressed(false);
            holder.img_check.setImageResource(R.mipmap.k);
        }

        // The position tag lets the listener find out which option was tapped, through (Integer)
        // v.getTag().
        holder.img_check.setTag(position);
        holder.img_check.setOnClickListener(this);
        // The icon's selected state comes from the item's isChoose flag, separately from the image
        // chosen from selectedPosition above.
        holder.img_check.setSelected(list.get(position).isChoose);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Forwards the view without a null check, so a listener must be set before any check icon
        // can be tapped.
        onChooseClickListener.onChooseClick(v);
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        this.onChooseClickListener = onChooseClickListener;
    }

    private OnChooseClickListener onChooseClickListener;

    public interface OnChooseClickListener {
        void onChooseClick(View v);
    }

    public class ViewHolder {
        public TextView tv_how_much;
        public ImageView img_check;
    }
}
