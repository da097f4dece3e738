/*
 * Lists ResuneSingleModle entries as rows showing cuisine, job, headcount and monthly salary, each
 * with a selectable circle image. The adapter is the click listener for every circle and passes
 * each tap to the OnChooseClickListener given through setOnChooseClickListener. The tapped view's
 * tag holds its row position. getView draws the selected state only from each item's isChoose, so
 * nothing changes on screen until that flag changes and the list redraws.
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
import com.lc.qingchubao.model.ResuneSingleModle;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailsAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;

	private List<ResuneSingleModle> list = new ArrayList<>();
	public MessageDetailsAdapter(Context context, List<ResuneSingleModle> list){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_resume, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_re_job = (TextView) convertView.findViewById(R.id.tv_re_job);
			holder.tv_re_name = (TextView) convertView.findViewById(R.id.tv_re_name);
			holder.tv_re_seniority = (TextView) convertView.findViewById(R.id.tv_re_seniority);
			holder.tv_re_time = (TextView) convertView.findViewById(R.id.tv_re_time);
			holder.iv_item_yuan = (ImageView) convertView.findViewById(R.id.iv_item_yuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//菜系
		if (list.get(position).cuisine.length() > 4){
			// Text longer than four characters is cut to its first four plus "...", so "abcdef"
			// shows as "abcd..."; a cuisine of exactly four characters is shown whole.
			holder.tv_re_time.setText(list.get(position).cuisine.substring(0,4)+"...");
		}else {
			holder.tv_re_time.setText(list.get(position).cuisine);
		}

		//职位
		if (list.get(position).job.length() > 4){
			// Same four-character cut as cuisine: "abcde" becomes "abcd...".
			holder.tv_re_name.setText(list.get(position).job.substring(0,4)+"...");
		}else {
			holder.tv_re_name.setText(list.get(position).job);
		}

		//需要人数
		holder.tv_re_seniority.setText(list.get(position).num+"人");

		//薪资
		holder.tv_re_job.setText(list.get(position).salary+"元/月");

		// One listener instance serves all rows, so the position is carried in the tag. Rebinding
		// a recycled view overwrites the tag, so it always names the row now shown.
		holder.iv_item_yuan.setTag(position);
		holder.iv_item_yuan.setOnClickListener(this);

		// Set on every bind so a recycled row does not keep the previous row's selection.
		holder.iv_item_yuan.setSelected(list.get(position).isChoose);

		return convertView;
	}

	public class ViewHolder{
		public TextView tv_re_job,tv_re_name,tv_re_seniority,tv_re_time;
		public ImageView iv_item_yuan;
	}

	@Override
	public void onClick(View v) {
		// The view is passed through unchanged and the field is used without a check, so a
		// listener must be registered before any row can be tapped.
		onChooseClickListener.onChooseClick(v);
	}

	/**
	 * Holds the single callback; each call to setOnChooseClickListener replaces the previous one.
	 */
	private OnChooseClickListener onChooseClickListener;
	public interface OnChooseClickListener{
		void onChooseClick(View view);
	}

	public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener){
		this.onChooseClickListener = onChooseClickListener;
	}

}
