/*
 * Lists the kinds of work, each with a "work / salary" label, a people-count box and a checkbox.
 * Checkbox state lives in a static position→Boolean map shared by every instance and reset to
 * false for each kind when an adapter is built. Editing a count stores it on the kind (etStr) and
 * copies it to each AddRecruitJobModel whose id2 equals the kind's id. Nothing here changes the
 * map; callers do that through getIsSelected.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetKindOfWork;
import com.lc.qingchubao.model.AddRecruitJobModel;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddRecruitJobAdapterTwo extends BaseAdapter {
    /**
     * Static, so a new adapter replaces any selections made through an earlier instance.
     */
    public static HashMap<Integer,Boolean> isSelected;
    private Context context;
    private List<GetKindOfWork.KindOfWorkList> kindOfWorkList = new ArrayList<>();
    private List<AddRecruitJobModel> list = new ArrayList<>();

    public AddRecruitJobAdapterTwo(Context context, List<GetKindOfWork.KindOfWorkList> kindOfWorkList, List<AddRecruitJobModel> list) {
        this.context = context;
        this.kindOfWorkList=kindOfWorkList;
        this.list = list;
        isSelected = new HashMap<>();
        initDate();

    }

    /**
     * Puts false for positions 0 to size−1; getView unboxes the entry for its position, so every
     * shown position needs one.
     */
    public void initDate(){
        for (int i = 0; i < kindOfWorkList.size(); i++) {
            getIsSelected().put(i,false);
        }
    }



    @Override
    public int getCount() {
        return kindOfWorkList.size();
    }

    @Override
    public Object getItem(int position) {
        return kindOfWorkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each text watcher is
        // attached to a fresh EditText and watchers never stack.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recruit_job, null);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
        ViewHolder holder = new ViewHolder();
        holder.tv_job_salary = (TextView) view.findViewById(R.id.tv_job_salary);
        holder.et_people_num = (EditText) view.findViewById(R.id.et_people_num);
        holder.cb_check = (CheckBox) view.findViewById(R.id.cb_check);
        holder.ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
        view.setTag(holder);

        final GetKindOfWork.KindOfWorkList kw = kindOfWorkList.get(position);

        // This setText runs before the watcher is attached, so it fires no callback.
        holder.et_people_num.setText(kw.etStr);
        holder.tv_job_salary.setText(kindOfWorkList.get(position).work+"        "+kindOfWorkList.get(position).salary+"元/月");

        // Lets the row's parent pass focus to its children so the count box can take focus inside
        // the list; returning false keeps normal touch handling.
        holder.et_people_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });

        holder.et_people_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of "0" is replaced by "1"; that setText re-enters this method with "1",
                // which is then stored. Any other text, including empty, goes into etStr as typed.
                if (holder.et_people_num.getText().toString().equals("0")){
                    holder.et_people_num.setText("1");
                }else {
                    kw.etStr =s+"";
                }


                // Every model entry whose id2 matches this kind's id gets the new count.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id2.equals(kindOfWorkList.get(position).id)){
                        list.get(i).peopleCount=kw.etStr;
                    }

                }
                holder.et_people_num.setSelection(holder.et_people_num.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watcher is attached by now, so this setText fires it. An empty etStr becomes "1" and
        // is written to the kind and its matching models.
        if (!TextUtils.isEmpty(kw.etStr)){
            holder.et_people_num.setText(kw.etStr);
        }else {
            holder.et_people_num.setText("1");
        }

        // The checkbox only mirrors the static map; toggling it here does not write back.
        holder.cb_check.setChecked(getIsSelected().get(position));

        return view;
    }

    public class ViewHolder {
        public TextView tv_job_salary;
        public EditText et_people_num;
        public CheckBox cb_check;
        public LinearLayout ll_select;
    }


    public static HashMap<Integer,Boolean> getIsSelected(){
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer,Boolean> isSelected) {
        AddRecruitJobAdapterTwo.isSelected = isSelected;
    }

}
