/*
 * Binds a list of PostMessage.System records to ListView rows, one row per element. Each row shows
 * four fields joined into one line, the creation time, and a dot that marks the message as read or
 * unread. A ViewHolder kept in the row's tag lets recycled rows skip inflation and view lookups.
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
import com.lc.qingchubao.conn.PostMessage;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The constructor replaces this empty list with the caller's own list, so the adapter reads
	 * that list directly rather than a copy.
	 */
	private List<PostMessage.System> list = new ArrayList<>();

	public MessageAdapter(Context context, List<PostMessage.System> list){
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
		// Row ids are plain positions, so an item's id changes whenever items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the item root's layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.img_doc = (ImageView) convertView.findViewById(R.id.img_doc);
			// The else branch reads this tag back, so a recycled row needs no findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "0" gives black text and a red dot; any other value, such as "1",
		// gives gray text and a plain dot, and a null read throws. Both branches set all three
		// views because a recycled row still carries the previous row's colours and image.
		if (list.get(position).read.equals("0")){
			holder.tv_msg.setTextColor(context.getResources().getColor(R.color.textBlack));
			holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.textBlack));
			holder.img_doc.setImageResource(R.drawable.shape_dot_red);
		}else {
			holder.tv_msg.setTextColor(context.getResources().getColor(R.color.colorgray));
			holder.tv_message_time.setTextColor(context.getResources().getColor(R.color.colorgray));
			holder.img_doc.setImageResource(R.drawable.shape_dot);
		}

		// Fields are separated by two spaces, so prov "A", city "B", work "C" and cuisine "D" show
		// as "A  B  C  D"; a null field appears as "null".
		holder.tv_msg.setText(list.get(position).prov + "  " + list.get(position).city + "  "
				+ list.get(position).work + "  " +list.get(position).cuisine);

		holder.tv_message_time.setText(list.get(position).create_time);

		return convertView;
	}

	public class ViewHolder{
		public TextView tv_msg,tv_message_time;
		public ImageView img_doc;
	}

}
