/*
 * Feeds an ExpandableListView with provinces as groups and each province's cityList entries as
 * children. It also acts as a SectionIndexer keyed on the first character of each province's world
 * field, so a section index can be mapped to the first matching province. Group rows switch their
 * arrow image with the expanded state. Rows are reused, but their views are looked up with
 * findViewById on every bind because no holder is kept.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetProvinceList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ProvinceCityAdapter extends BaseExpandableListAdapter implements SectionIndexer {

	private LayoutInflater layoutInflater;
	
	private List<GetProvinceList.ProvinceList> provinceList;
	
	private Context context;
	
	public ProvinceCityAdapter(Context context, List<GetProvinceList.ProvinceList> provinceList){
		this.layoutInflater = LayoutInflater.from(context);
		this.provinceList = provinceList;
		this.context = context;
	}
	
	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes straight from the province's cityList, so a null cityList throws here.
		return provinceList.get(groupPosition).cityList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole province, not the city; a caller wanting the city reads
		// cityList.get(childPosition) from the returned object.
		return provinceList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All group and child ids are 0 and hasStableIds is false, so rows are not tracked by id
		// across data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView ==null){
			// The view returned by loadView becomes the row, so scaling is applied once, at
			// inflation, and is not repeated for recycled rows.
			convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)layoutInflater.inflate(R.layout.item_province, null));
		}

		ImageView img_province_arrow = (ImageView)convertView.findViewById(R.id.img_province_arrow);

		TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
		tv_province.setText(provinceList.get(groupPosition).prov_name);

		if(isExpanded){
			// Both branches set the image because a recycled group row still shows the arrow of
			// whichever province used it last.
			img_province_arrow.setImageResource(R.mipmap.s_jt);
		}else {
			img_province_arrow.setImageResource(R.mipmap.x_jt);
		}


		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView ==null){
			convertView = ScaleScreenHelperFactory.getInstance().loadView((ViewGroup)layoutInflater.inflate(R.layout.item_city, null));
		}

		TextView tv_city = (TextView) convertView.findViewById(R.id.tv_city);
		// getChildrenCount bounds childPosition, so this index stays within the province's
		// cityList.
		tv_city.setText(provinceList.get(groupPosition).cityList.get(childPosition).region_name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	@Override
	public Object[] getSections() {
		return null;
	}
	
	public int getPositionForSection(int sectionIndex) {
		// Linear scan in list order, returning the first match. The uppercased first character of
		// world is compared with sectionIndex as a char code: sectionIndex 65 matches the first
		// province whose world starts with "A" or "a". It returns -1 when nothing matches, and an
		// empty world string throws.
		for (int i = 0; i < getGroupCount(); i++) {
			String sortStr = provinceList.get(i).world;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of world's first character as stored; a world of "Bx" gives 66.
		return provinceList.get(position).world.charAt(0);
	}
}
