/*
 * Shows each answer entry's question, its creation date with hyphens turned into slashes, and a
 * status label chosen from its type and genre. Rows whose read value is "0" are drawn in red, and
 * all others in gray.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetMyAnswer;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class ConsultAdapter extends BaseAdapter {
    private List<GetMyAnswer.MyAnswer> list = new ArrayList<>();
    private Context context;

    public ConsultAdapter(Context context, List<GetMyAnswer.MyAnswer> list) {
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
        ViewHolder vH = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consult, null);
            // A holder is built once per inflated view and stored in its tag; recycled views reuse
            // it.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            vH = new ViewHolder();
            vH.tv_consult_content = (TextView) convertView.findViewById(R.id.tv_consult_content);
            vH.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
            vH.tv_consult_type = (TextView) convertView.findViewById(R.id.tv_consult_type);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        vH.tv_consult_content.setText(list.get(position).problem);
        // The date is split on hyphens and its first three parts are joined with slashes, so A-B-C
        // becomes A/B/C. Text after the second hyphen stays in the third part, and a value with
        // fewer than two hyphens throws ArrayIndexOutOfBoundsException.
        String[] strings = list.get(position).create_time.split("-");
        vH.tv_consult_time.setText(strings[0] + "/" + strings[1] + "/" + strings[2]);
        // All three text views are recoloured on every bind so a recycled row does not keep an
        // earlier row's colour. read must not be null.
        if (list.get(position).read.equals("0")) {
            vH.tv_consult_type.setTextColor(context.getResources().getColor(R.color.tv_red));
            vH.tv_consult_content.setTextColor(context.getResources().getColor(R.color.tv_red));
            vH.tv_consult_time.setTextColor(context.getResources().getColor(R.color.tv_red));
        } else {
            vH.tv_consult_type.setTextColor(context.getResources().getColor(R.color.colorgray));
            vH.tv_consult_content.setTextColor(context.getResources().getColor(R.color.colorgray));
            vH.tv_consult_time.setTextColor(context.getResources().getColor(R.color.colorgray));
        }
        // Types 1 and 2 map to a label by themselves, while types 3 and 4 each split on genre 1 or
        // 2; for example, type 4 with genre 2 shows the answered label. Any other combination
        // leaves the label as the view last had it.
        if (list.get(position).type.equals("1")) {
            vH.tv_consult_type.setText("已支付,待处理");
        } else if (list.get(position).type.equals("2")) {
            vH.tv_consult_type.setText("待支付");
        } else if (list.get(position).type.equals("3") && list.get(position).genre.equals("1")) {
            vH.tv_consult_type.setText("等待公会推荐中");
        } else if (list.get(position).type.equals("3") && list.get(position).genre.equals("2")) {
            vH.tv_consult_type.setText("等待大师解答");
        } else if (list.get(position).type.equals("4") && list.get(position).genre.equals("1")) {
            vH.tv_consult_type.setText("已推荐");
        } else if (list.get(position).type.equals("4") && list.get(position).genre.equals("2")) {
            vH.tv_consult_type.setText("已解答");
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_consult_content;
        public TextView tv_consult_time;
        public TextView tv_consult_type;
    }
}
