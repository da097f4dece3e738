/*
 * Lists PostProvinceHomeIndex entries as rows showing creation time, the responsible user, and a
 * name that gains a province suffix for one type value. Rows reuse a ViewHolder kept in their tag,
 * so only the text setters run when a row is recycled.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostProvinceHomeIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ProvinceHomeAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The constructor swaps in the caller's list, so the adapter reads that list directly rather
	 * than a copy.
	 */
	private List<PostProvinceHomeIndex.ProvinceHomeIndexList> list = new ArrayList<>();
	public ProvinceHomeAdapter(Context context, List<PostProvinceHomeIndex.ProvinceHomeIndexList> list){
		this.context = context;
		this.list = list;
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
		// Ids are positions and move when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_province_home, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
			holder.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
			holder.tv_labour_union_name = (TextView) convertView.findViewById(R.id.tv_labour_union_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//创建时间
		holder.tv_add_time.setText(list.get(position).create_time);
		//负责人
		holder.tv_manager.setText(list.get(position).user_name);
		//类型为1时名称后标注（省）
		if (list.get(position).type.equals("1")){
			// Matching is on the exact string "1": name "X" becomes "X（省）" with full-width
			// brackets, while "01" or " 1" get no suffix. A null type throws.
			holder.tv_labour_union_name.setText(list.get(position).name+"（省）");
		}else {
			// Setting the plain name here is needed because a recycled row may still show a
			// suffixed name from an earlier item.
			holder.tv_labour_union_name.setText(list.get(position).name);
		}

		return convertView;
	}

	public class ViewHolder{
		public TextView tv_add_time,tv_manager,tv_labour_union_name;
	}

}
