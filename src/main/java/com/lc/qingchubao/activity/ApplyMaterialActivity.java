/*
 * Shows application material as an expandable list backed by ApplyMaterialAdapter, keeping at most
 * one group open at a time. The adapter reports avatar taps through onChooseClick, which remembers
 * that row's avatar and label and opens the picture popup. The chosen camera or album flow is
 * cropped and returned to resultPhotoPath, which shows the photo in the remembered views and
 * Base64-encodes the file into picStr. Picking therefore has to start from an avatar tap or item
 * click that sets those views first.
 */
package com.lc.qingchubao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.ApplyMaterialAdapter;
import com.lc.qingchubao.util.Base64Util;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;

import java.util.ArrayList;
import java.util.List;

public class ApplyMaterialActivity extends AppPictureActivity implements View.OnClickListener, ApplyMaterialAdapter.OnChooseClickListener {

    /**
     * Backing data for the adapter. onCreate adds three identical entries after the adapter has
     * been built around it.
     */
    private List<String> list = new ArrayList<>();
    private ApplyMaterialAdapter applyMaterialAdapter;
    /**
     * Base64 text of the most recently picked photo. An encoding failure leaves the earlier value
     * in place.
     */
    private String picStr = "";
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(R.id.tv_submit_apply)
    private TextView tv_submit_apply;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;

    @BoundView(R.id.elv_apply_material)
    private ExpandableListView elv_apply_material;

    /**
     * Set from the row of the last avatar tap or list item click and used when a photo comes back;
     * it is null until then.
     */
    private ImageView img_avatar;
    private TextView tv_add_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_material);
        tv_title_name.setText(getString(R.string.tv_fill_apply_material));
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        for (int i = 0; i < 3; i++) {
            list.add("a");
        }
    }

    private void initView() {
        applyMaterialAdapter = new ApplyMaterialAdapter(context, list);
        elv_apply_material.setFocusable(false);
        elv_apply_material.setGroupIndicator(null);
        elv_apply_material.setDivider(null);
        elv_apply_material.setChildDivider(null);
        // Collapses every other group when one expands, so at most one stays open. For example,
        // expanding group 2 while group 0 is open collapses group 0.
        elv_apply_material.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = elv_apply_material.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        elv_apply_material.collapseGroup(i);
                    }
                }
            }
        });
        elv_apply_material.setAdapter(applyMaterialAdapter);
        tv_submit_apply.setOnClickListener(this);
        applyMaterialAdapter.setOnChooseClickListener(this);
        elv_apply_material.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                elv_apply_material.isGroupExpanded(groupPosition);
                // Returning false lets the list carry out its default expand or collapse for the
                // tapped group.
                return false;
            }
        });
        elv_apply_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view is the clicked row itself, wherever the list is scrolled.
                img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
                tv_add_avatar = (TextView) view.findViewById(R.id.tv_add_avatar);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onChooseClick(View view) {
        switch (view.getId()) {
            // The tapped avatar and the label beside it in its row receive the picked photo.
            case R.id.img_avatar:
                img_avatar = (ImageView) view;
                tv_add_avatar = (TextView) ((View) view.getParent()).findViewById(R.id.tv_add_avatar);
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * ******************* 这里是图片获取功能使用方式  ****************************
     */
    private SelectPicPopWindow selectPicPopWindow;

    /**
     * Closes the popup before starting the camera or the album, chosen by button id. Any other id
     * only closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected AppCrop getCrop() {
        // Cropping is switched on, but no aspect ratio or output size is set.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // img_avatar and tv_add_avatar are those of the avatar tapped to open the picker.
        img_avatar.setImageURI(Uri.parse("file:///" + photoPath));
        tv_add_avatar.setVisibility(View.GONE);
        try {
            picStr = Base64Util.encodeBase64File(photoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
