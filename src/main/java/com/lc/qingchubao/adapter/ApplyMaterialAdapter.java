/*
 * Supplies an ExpandableListView with fixed sections keyed by group position: positions 0, 1 and 2
 * each get their own title, child count and child layout, while the number of groups comes from
 * the size of childList. Group rows are recycled and show an icon that follows the expanded state.
 * Child rows are built fresh on each call, and getItemViewType chooses their layout. In the third
 * section a tap on the avatar image reaches onClick, which passes the view to the
 * OnChooseClickListener set by the caller.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ApplyMaterialAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private final int VIEW_TYPE = 2;
    /**
     * TYPE_1 to TYPE_3 are the values getItemViewType returns and getChildView switches on. They
     * equal group positions 0 to 2.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    private final int TYPE_3 = 2;
    private LayoutInflater layoutInflater;
    private List<String> childList;
    public boolean isChoose;
    private int pos;
    private ApplyMaterialAdapter.OnChooseClickListener onChooseClickListener;
    private Context context;

    /***
     * 适配器构造器
     *
     * @param childList
     */
    public ApplyMaterialAdapter(Context context, List<String> childList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.childList = childList;
        this.context = context;
    }

    /**
     * 获取组的个数
     *
     */
    @Override
    public int getGroupCount() {
        // There is one group per string in childList, but only positions 0 to 2 have their own
        // title, child count and child layout; later positions fall to the defaults in those
        // methods.
        return childList.size();
    }

    /**
     * 获取指定组中的子元素个数
     *
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Starts at 3, so any position without a case also gets three rows; the third group
        // (position 2) has a single child.
        int size = 3;
        switch (groupPosition) {
            case 0:
                size = 3;
                break;
            case 1:
                size = 3;
                break;
            case 2:
                size = 1;
                break;
        }
        return size;
    }

    /**
     * 获取指定组中的数据
     *
     */
    @Override
    public Object getGroup(int groupPosition) {
        return childList.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据
     *
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every child of a group returns the group's string, since childPosition is not used, and
        // getChildView does not read this value.
        return childList.get(groupPosition);
    }

    /**
     * 获取组的编号
     *
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Every group, and every child below, reports id 0, so these ids cannot tell rows apart.
        return 0;
    }

    /**
     * 获取子元素的编号
     *
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 组和子元素是否持有稳定的ID, 也就是底层数据的改变会不会影响到它们。
     *
     * @return
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 得到子item需要类型
     *
     * @param groupPosition
     * @return
     */
    public int getItemViewType(int groupPosition) {
        // Maps a group position to a child layout type, with positions other than 1 and 2 getting
        // TYPE_1. getChildView is its only caller here.
        int type = TYPE_1;
        switch (groupPosition) {
            case 0:
                type = TYPE_1;
                break;
            case 1:
                type = TYPE_2;
                break;
            case 2:
                type = TYPE_3;
                break;
        }
        return type;
    }

    // 重写ExpandableListAdapter中的各个方法

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //获取父控件
        if (convertView == null) {
            // Inflated only when no recycled view is given; the scaled view returned by loadView
            // replaces the inflated one, while the lookups below run on every call.
            convertView = layoutInflater.inflate(R.layout.item_apply_material_parent, null);
            convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

        }
        ImageView img_provincial_level = (ImageView) convertView.findViewById(R.id.img_provincial_level);
        TextView tv_apply_material_title_parent = (TextView) convertView.findViewById(R.id.tv_apply_material_title_parent);

        // The title is set only for positions 0 to 2, so a recycled view at any other position
        // keeps its previous title.
        switch (groupPosition) {
            case 0:
                tv_apply_material_title_parent.setText(context.getString(R.string.tv_apply_provincial_level));
                break;
            case 1:
                tv_apply_material_title_parent.setText(context.getString(R.string.tv_apply_city_level));
                break;
            case 2:
                tv_apply_material_title_parent.setText(context.getString(R.string.tv_apply_cook_master));
                break;
        }
        // Set on each call so a recycled group row never shows another row's expanded state.
        if (isExpanded) {
            img_provincial_level.setImageResource(R.mipmap.hq);
        } else {
            img_provincial_level.setImageResource(R.mipmap.hq2);
        }
        return convertView;
    }

    /**
     * 得到子item的视图，每次都重新加载布局
     *
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //获取子控件
        switch (getItemViewType(groupPosition)) {
            // Each case ignores convertView and inflates a new layout, so no text, tag or listener
            // from a previous row is carried over.
            case TYPE_1:
                convertView = layoutInflater.inflate(R.layout.item_apply_material_child, null);
                convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

                TextView tv_child_title = (TextView) convertView.findViewById(R.id.tv_child_title);
                TextView tv_apply_material_msg = (TextView) convertView.findViewById(R.id.tv_apply_material_msg);

                tv_child_title.setText(context.getString(R.string.tv_labour_union_name));
                // All rows of group 0 show the same label and text whatever the childPosition, and
                // the same holds for group 1 below.
                tv_apply_material_msg.setText("示例公会");
                break;
            case TYPE_2:

                convertView = layoutInflater.inflate(R.layout.item_apply_material_child, null);
                convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

                TextView tv_child_title1 = (TextView) convertView.findViewById(R.id.tv_child_title);
                TextView tv_apply_material_msg1 = (TextView) convertView.findViewById(R.id.tv_apply_material_msg);

                tv_child_title1.setText(context.getString(R.string.tv_manager));
                tv_apply_material_msg1.setText("张三");
                break;
            case TYPE_3:
                convertView = layoutInflater.inflate(R.layout.item_apply_three, null);
                convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

                ImageView img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                // The click goes to this adapter's onClick, and the tag holds childPosition as an
                // Integer, which is always 0 here since group 2 has one child.
                img_avatar.setOnClickListener(this);
                img_avatar.setTag(childPosition);
                break;
        }

        return convertView;
    }

    /**
     * 子元素是否可选中
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Passes the avatar view on unchanged. setOnChooseClickListener has to be called before
        // any avatar can be tapped.
        onChooseClickListener.onChooseClick(v);
    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        this.onChooseClickListener = onChooseClickListener;
    }

    public interface OnChooseClickListener {
        public void onChooseClick(View ivChoose);
    }
}
