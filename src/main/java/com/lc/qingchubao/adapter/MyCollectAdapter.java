/*
 * Shows collected items as rows, each with its content text and a creation time. The time arrives
 * as epoch seconds and timeslashData turns it into a readable date string. Rows reuse a ViewHolder
 * kept in their tag.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostMyNewCollect;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Replaced by the caller's list in the constructor, so additions made by the caller show after
	 * the list is refreshed.
	 */
	private List<PostMyNewCollect.CollectBean> list = new ArrayList<>();

	public MyCollectAdapter(Context context, List<PostMyNewCollect.CollectBean> list){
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collect, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_collect_msg = (TextView) convertView.findViewById(R.id.tv_collect_msg);
			holder.tv_collect_time = (TextView) convertView.findViewById(R.id.tv_collect_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_collect_msg.setText(list.get(position).content);
		// The conversion runs on every bind, so a create_time that is not a decimal number throws
		// during list layout.
		holder.tv_collect_time.setText(timeslashData(list.get(position).create_time));

		return convertView;
	}

	/**
	 * Takes a time in seconds as a decimal string; "1500000000" becomes a date at
	 * 1,500,000,000,000 ms, shown on the 24-hour clock. A non-numeric or null string throws.
	 */
	public static String timeslashData(String time) {
		// This constructor uses the device's default locale and time zone, so the same seconds
		// value can display differently across devices. SimpleDateFormat holds mutable state, and
		// building one per call avoids sharing an instance between threads.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy/M/d HH:mm");
		long seconds = Long.valueOf(time);
		// The 1000L operand keeps the multiplication in long arithmetic; 1500000000 × 1000 =
		// 1,500,000,000,000 fits easily, whereas int arithmetic would overflow.
		return sdr.format(new Date(seconds * 1000L));

	}


	public class ViewHolder{
		public TextView tv_collect_msg,tv_collect_time;
	}
}
