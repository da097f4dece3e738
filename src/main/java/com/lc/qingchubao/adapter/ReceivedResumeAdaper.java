/*
 * Lists received resumes as rows showing seniority, name, job intention and a reformatted date, in
 * red when unread and gray otherwise. Each row has a selection circle. The adapter handles all
 * circle taps and forwards them to the OnChooseClickListener set through setOnChooseClickListener,
 * with the row position in the tapped view's tag. The drawn selection comes only from each item's
 * isChoose, so a tap shows no change until that flag is updated and the list redraws.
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
import com.lc.qingchubao.model.ReceivedResumeModle;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ReceivedResumeAdaper extends BaseAdapter implements View.OnClickListener{

	private Context context;

	/**
	 * Replaced by the caller's list in the constructor; the adapter reads that list directly.
	 */
	private List<ReceivedResumeModle> list = new ArrayList<>();
	private List<String> selectImgList = new ArrayList<>();

	public ReceivedResumeAdaper(Context context, List<ReceivedResumeModle> list, List<String> selectImgList){
		this.context = context;
		this.list = list;
		this.selectImgList = selectImgList;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_resume_received, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_re_job = (TextView) convertView.findViewById(R.id.tv_re_job);
			holder.tv_re_name = (TextView) convertView.findViewById(R.id.tv_re_name);
			holder.tv_re_time = (TextView) convertView.findViewById(R.id.tv_re_time);
			holder.tv_re_seniority = (TextView) convertView.findViewById(R.id.tv_re_seniority);
			holder.iv_item_yuan = (ImageView) convertView.findViewById(R.id.iv_item_yuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 0未读 其他为已读
		if (list.get(position).read.equals("0")){
			// Only the exact string "0" turns the row red; any other value is gray, and a null
			// read throws. All four texts are coloured in both branches because a recycled row
			// keeps the previous row's colours.
			holder.tv_re_seniority.setTextColor(context.getResources().getColor(R.color.tv_red));
			holder.tv_re_job.setTextColor(context.getResources().getColor(R.color.tv_red));
			holder.tv_re_name.setTextColor(context.getResources().getColor(R.color.tv_red));
			holder.tv_re_time.setTextColor(context.getResources().getColor(R.color.tv_red));
		}else {
			holder.tv_re_seniority.setTextColor(context.getResources().getColor(R.color.colorgray));
			holder.tv_re_job.setTextColor(context.getResources().getColor(R.color.colorgray));
			holder.tv_re_name.setTextColor(context.getResources().getColor(R.color.colorgray));
			holder.tv_re_time.setTextColor(context.getResources().getColor(R.color.colorgray));
		}

		//工作年限
		holder.tv_re_seniority.setText(list.get(position).seniority);
		//简历名称
		holder.tv_re_name.setText(list.get(position).nickname);
		//求职意向
		holder.tv_re_job.setText(list.get(position).job);
		//刷新时间
		String[] time = list.get(position).create_time.split("-");
		// A value "a-b-c-d" becomes "a/b/c". Any fourth or later piece is dropped, and a value
		// with fewer than two dashes throws ArrayIndexOutOfBoundsException when indexing time[1]
		// or time[2].
		holder.tv_re_time.setText(time[0]+"/"+time[1]+"/"+time[2]);

		// The position rides in the tag because one listener serves every row. Rebinding a
		// recycled row overwrites the tag, so it always refers to the row now shown.
		holder.iv_item_yuan.setTag(position);
		holder.iv_item_yuan.setOnClickListener(this);
		// Applied on every bind so selection never carries over from a row previously shown in
		// this view.
		holder.iv_item_yuan.setSelected(list.get(position).isChoose);

		return convertView;
	}

	public class ViewHolder{
		public TextView tv_re_job,tv_re_name,tv_re_time,tv_re_seniority;
		public ImageView iv_item_yuan;
	}

	@Override
	public void onClick(View v) {
		// The listener field is dereferenced without a check, so one must be registered before
		// rows can be tapped.
		onChooseClickListener.onChooseClick(v);
	}

	private OnChooseClickListener onChooseClickListener;
	public interface OnChooseClickListener{
		void onChooseClick(View view);
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener){
		this.onChooseClickListener = onChooseClickListener;
	}

}
