/*
 * Lists PostProblemProcess.Problem items, each showing truncated problem text, time, submitter and
 * type. Each row's answer button opens a screen chosen by the custom id stored in
 * BaseApplication.BasePreferences. Ids "2" and "3" open QuestionReplyWeb with the problem id and
 * survey_url, and "4" opens ProblemDetailsActivity with the id and a fixed flag. Any other id
 * makes the button do nothing.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.ProblemDetailsActivity;
import com.lc.qingchubao.activity.QuestionReplyWeb;
import com.lc.qingchubao.conn.PostProblemProcess;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ProblemProcessAdapter extends BaseAdapter {

	private Context context;

	private List<PostProblemProcess.Problem> list = new ArrayList<>();

	public ProblemProcessAdapter(Context context, List<PostProblemProcess.Problem> list){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_problem, null);
			ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			holder.tv_problem_content = (TextView) convertView.findViewById(R.id.tv_problem_content);
			holder.tv_problem_name = (TextView) convertView.findViewById(R.id.tv_problem_name);
			holder.tv_problem_time = (TextView) convertView.findViewById(R.id.tv_problem_time);
			holder.tv_problem_type = (TextView) convertView.findViewById(R.id.tv_problem_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//问题内容
		if (list.get(position).problem.length() > 10){
			// Problem text longer than ten characters is cut to ten plus "...", so a
			// twelve-character text loses its last two characters to the ellipsis; exactly ten is
			// shown whole.
			holder.tv_problem_content.setText(list.get(position).problem.substring(0,10)+"...");
		}else {
			holder.tv_problem_content.setText(list.get(position).problem);
		}

		//问题时间
		holder.tv_problem_time.setText(list.get(position).create_time);

		//问题提交人
		holder.tv_problem_name.setText(list.get(position).nick_name);

		//问题类型
		holder.tv_problem_type.setText(list.get(position).problem_type);

		// A new listener is created on every bind and captures this call's position. The button of
		// a recycled row therefore always targets the row it currently shows.
		holder.tv_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom id is read when the button is tapped, not when the row is bound, so a
				// change in the stored id affects rows already on screen; a null id throws here.
				if (BaseApplication.BasePreferences.readCustomId().equals("2")||BaseApplication.BasePreferences.readCustomId().equals("3")){
					context.startActivity(new Intent(context, QuestionReplyWeb.class)
							.putExtra("id", list.get(position).id)
								.putExtra("survey_url", list.get(position).survey_url));
				}else if (BaseApplication.BasePreferences.readCustomId().equals("4")){
					// The flag is passed as the literal string shown, for the receiving screen to
					// read under the "flag" key.
					context.startActivity(new Intent(context, ProblemDetailsActivity.class)
							.putExtra("id", list.get(position).id)
							.putExtra("flag", "待处理"));
				}
			}
		});

		return convertView;
	}

	public class ViewHolder{
		public TextView tv_answer,tv_problem_content,tv_problem_name,
				tv_problem_time,tv_problem_type;
	}

}
