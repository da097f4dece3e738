/*
 * Lists masters with a shortened name, avatar, brief link and a choose icon that marks the one row
 * equal to selectedPosition. Tapping the brief opens MasterDetailWithBgWebActivity with the
 * master's id, and tapping the avatar opens ShowPictureActivity on that single avatar. Selection
 * changes come from the caller through setSelectedPosition, and rows show them only after they are
 * rebound.
 */
package com.lc.qingchubao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.activity.MasterDetailWithBgWebActivity;
import com.lc.qingchubao.activity.ShowPictureActivity;
import com.lc.qingchubao.conn.PostMasterList;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class MasterVideoAnswerAdapter extends BaseAdapter {
    private List<PostMasterList.MasterList> list = new ArrayList<>();
    private Context context;
    /**
     * -1 matches no row, so no master is marked until setSelectedPosition gives a position.
     */
    private int selectedPosition = -1;
    /**
     * A scratch list reused by every avatar tap; it is cleared first so it holds only the tapped
     * avatar.
     */
    private List<String> avatarList = new ArrayList<>();

    public MasterVideoAnswerAdapter(Context context, List<PostMasterList.MasterList> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        ViewHolder vH = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_master_video_answer, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            vH = new ViewHolder();
            vH.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
            vH.tv_master_brief = (TextView) convertView.findViewById(R.id.tv_master_brief);
            vH.img_master_avatar = (ImageView) convertView.findViewById(R.id.img_master_avatar);
            vH.img_choose_master = (ImageView) convertView.findViewById(R.id.img_choose_master);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }

        // Names longer than five characters are cut to five plus "..." and written back into the
        // entry, so the shortening persists. A seven-character name becomes eight characters, and
        // on the next bind it is cut again to the same five plus "...", giving the same text.
        if (list.get(position).user_name.length() > 5) {
            list.get(position).user_name = list.get(position).user_name.substring(0, 5) + "...";
            vH.tv_master_name.setText(list.get(position).user_name);
        } else {
            vH.tv_master_name.setText(list.get(position).user_name);
        }
        vH.tv_master_name.setText(list.get(position).user_name);

        vH.tv_master_brief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The master's id is passed under the extra key "guildId".
                context.startActivity(new Intent(context,MasterDetailWithBgWebActivity.class).putExtra("guildId",list.get(position).id));
            }
        });

        vH.img_master_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a list holding only this avatar, so it starts at its first item.
                avatarList.clear();
                avatarList.add(list.get(position).avatar);
                // Copied into an ArrayList because putStringArrayListExtra takes that type.
                List<String> img_list = new ArrayList<String>();
                for (String pic : avatarList) {
                    img_list.add(pic);
                }
                Intent intent = new Intent(context, ShowPictureActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) img_list);
                intent.putExtra("position", 0);
                intent.putExtra("isResume", "");
                context.startActivity(intent);
            }
        });

        if (position % 2 == 0) {
            // The selected row is set selected and pressed with the hq icon. Every other row is
            // reset, so a recycled view never keeps an earlier row's selection.
            if (selectedPosition == position) {
                convertView.setSelected(true);
                convertView.setPressed(true);
                vH.img_choose_master.setImageResource(R.mipmap.hq);
            } else {
                convertView.setSelected(false);
                convertView.setPressed(false);
                vH.img_choose_master.setImageResource(R.mipmap.hq2);
            }
        } else {
            if (selectedPosition == position) {
                convertView.setSelected(true);
                convertView.setPressed(true);
                vH.img_choose_master.setImageResource(R.mipmap.hq);
            } else {
                convertView.setSelected(false);
                convertView.setPressed(false);
                vH.img_choose_master.setImageResource(R.mipmap.hq2);
            }
        }

        // The avatar path is appended to a fixed base URL and loaded again on every bind.
        GlideLoader.getInstance().get(context, "http://203.0.113.10/" + list.get(position).avatar, vH.img_master_avatar, R.mipmap.wd_wdl, "normal");

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_master_name;
        public TextView tv_master_brief;
        public ImageView img_master_avatar;
        public ImageView img_choose_master;
    }

}
