/*
 * Feeds a list of PostProblemProcess.Problem entries into an AdapterView, one item_problem row per
 * entry, showing its time, nickname, problem text and type, with the answer line hidden. getView
 * inflates and scales a row only when no recycled view is passed in. It caches the row's five
 * TextViews in a ViewHolder stored as the view's tag, then rebinds every field from the entry at
 * that position.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostProblemProcess;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class YiProblemAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list object, so a null argument
     * makes getCount throw.
     */
    private List<PostProblemProcess.Problem> list = new ArrayList<PostProblemProcess.Problem>();
    private Context context;

    public YiProblemAdapter(Context context, List<PostProblemProcess.Problem> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder maHolder;
        // Only fresh rows are inflated and scaled; a recycled row has already been through
        // loadView and carries its ViewHolder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_problem, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            maHolder = new ViewHolder();
            maHolder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
            maHolder.tv_problem_content = (TextView) convertView.findViewById(R.id.tv_problem_content);
            maHolder.tv_problem_name = (TextView) convertView.findViewById(R.id.tv_problem_name);
            maHolder.tv_problem_time = (TextView) convertView.findViewById(R.id.tv_problem_time);
            maHolder.tv_problem_type = (TextView) convertView.findViewById(R.id.tv_problem_type);
            convertView.setTag(maHolder);
        } else {
            maHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled row comes back with whatever visibility it had
        // before.
        maHolder.tv_answer.setVisibility(View.GONE);
        maHolder.tv_problem_time.setText(list.get(position).create_time);
        maHolder.tv_problem_name.setText(list.get(position).nick_name);
        maHolder.tv_problem_content.setText(list.get(position).problem);
        maHolder.tv_problem_type.setText(list.get(position).problem_type);

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_answer;
        public TextView tv_problem_content;
        public TextView tv_problem_name;
        public TextView tv_problem_time;
        public TextView tv_problem_type;
    }
}
