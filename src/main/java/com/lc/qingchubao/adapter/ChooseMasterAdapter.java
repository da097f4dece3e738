/*
 * Binds master entries to rows showing name, level, seniority, cuisine and avatar, with
 * alternating backgrounds and a switch icon that marks the row whose login_id equals the id passed
 * to chooseId. Tapping a row's switch area reports its position to the OpenSwitchClickListener.
 * The adapter never changes id itself, so the caller moves the mark by calling chooseId and then
 * notifyDataSetChanged.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostMasterList;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ChooseMasterAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list without copying it, so later
     * changes to that list show after notifyDataSetChanged.
     */
    private List<PostMasterList.MasterList> list = new ArrayList<>();
    private Context context;
    private OpenSwitchClickListener openSwitchClickListener;
    /**
     * Compared with each entry's login_id; a null or empty value marks no row.
     */
    private String id;

    public ChooseMasterAdapter(Context context, List<PostMasterList.MasterList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnOpenSwitchClickListener(OpenSwitchClickListener openSwitchClickListener) {
        this.openSwitchClickListener = openSwitchClickListener;
    }

    public void chooseId(String id) {
        this.id = id;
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
        ViewHolder vH = null;
        if (convertView == null) {
            // A holder is built once per inflated view and kept in its tag, so recycled views skip
            // the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_master_list, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            vH = new ViewHolder();
            vH.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
            vH.tv_master_level = (TextView) convertView.findViewById(R.id.tv_master_level);
            vH.tv_master_cook_age = (TextView) convertView.findViewById(R.id.tv_master_cook_age);
            vH.tv_master_cuisine = (TextView) convertView.findViewById(R.id.tv_master_cuisine);
            vH.master_avatar = (ImageView) convertView.findViewById(R.id.master_avatar);
            vH.img_master_switch = (ImageView) convertView.findViewById(R.id.img_master_switch);
            vH.ll_item_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
            vH.ll_switch = (LinearLayout) convertView.findViewById(R.id.ll_switch);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.tv_master_name.setText(list.get(position).user_name);
        vH.tv_master_level.setText(list.get(position).level);
        vH.tv_master_cook_age.setText(list.get(position).seniority);
        vH.tv_master_cuisine.setText(list.get(position).cuisine_name);

        // The entry's avatar path is appended to a fixed base URL before it is loaded into the
        // row's image.
        GlideLoader.getInstance().get(context, "http://203.0.113.10/" + list.get(position).avatar, vH.master_avatar, R.mipmap.wd_wdl, "normal");

        // Even positions are white and odd ones grey, so rows 0, 1 and 2 go white, grey, white.
        // Both branches set a colour because a recycled view keeps its last one.
        if (position % 2 == 0) {
            vH.ll_item_bg.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            vH.ll_item_bg.setBackgroundColor(context.getResources().getColor(R.color.bgGrey));
        }

        // Either icon is set on every bind, so a recycled row never keeps another row's mark;
        // isEmpty also covers a null id.
        if (!TextUtils.isEmpty(id) && id.equals(list.get(position).login_id)) {
            vH.img_master_switch.setImageResource(R.mipmap.hq);
        } else {
            vH.img_master_switch.setImageResource(R.mipmap.hq2);
        }

        // A new listener on each bind captures this call's position, so a recycled view reports
        // its current row. With no listener set, the tap is ignored.
        vH.ll_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openSwitchClickListener != null) {
                    openSwitchClickListener.onOpenSwitch(position);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_master_name;
        public TextView tv_master_level;
        public TextView tv_master_cook_age;
        public TextView tv_master_cuisine;
        public LinearLayout ll_item_bg;
        public LinearLayout ll_switch;
        public ImageView master_avatar;
        public ImageView img_master_switch;
    }

    public interface OpenSwitchClickListener {
        void onOpenSwitch(int position);
    }

}
