/*
 * Adds a chef: it takes an avatar through the camera or album flow of the base picture activity,
 * plus name, level, cuisine, cooking years and a brief, and posts them with the stored user id.
 * Picking a photo stores the file on the shared request object and hides the add-avatar label.
 * Submit then reads that label to decide whether an avatar was chosen, so the photo step must
 * happen before submit can send. Text fields are then checked in order, stopping with a toast at
 * the first empty one. On success, a dialog's confirm closes the screen.
 */
package com.lc.qingchubao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostMasterAdd;
import com.lc.qingchubao.dialog.SubmitApplyDialog;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;

/**
 * 添加厨师页面
 */


public class AddMasterActivity extends AppPictureActivity implements View.OnClickListener {

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;           //返回
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;                 //标题
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;          //右上角背景
    @BoundView(R.id.tv_title_right)
    private TextView tv_title_right;                //提交
    @BoundView(R.id.img_add_avatar)
    private ImageView img_add_avatar;               //添加头像
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;                 //添加头像四字
    @BoundView(R.id.et_master_name)
    private EditText et_master_name;                //厨师姓名
    @BoundView(R.id.et_master_level)
    private EditText et_master_level;               //级别
    @BoundView(R.id.et_cuisine)
    private EditText et_cuisine;                    //所擅长菜系
    @BoundView(R.id.et_master_cook_age)
    private EditText et_master_cook_age;            //厨龄
    @BoundView(R.id.et_master_brief)
    private EditText et_master_brief;               //厨师简介
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    /**
     * Created anew on each avatar tap and kept here so the item listener can dismiss it.
     */
    private SelectPicPopWindow selectPicPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_master);
        tv_title_name.setText(getString(R.string.tv_add_master));
        rl_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getString(R.string.tv_submit));

        rl_title_back.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        img_add_avatar.setOnClickListener(this);
        ll_con.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back://返回
                finish();
                break;
            case R.id.rl_title_right://提交
                // This passes once resultPhotoPath has hidden the label, or if the label's text is
                // not "上传头像". That label is the only record that an avatar was picked.
                if (tv_add_avatar.getText().equals("上传头像") && tv_add_avatar.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请添加头像");
                    return;
                }
                if (TextUtils.isEmpty(et_master_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入姓名");
                    return;
                }
                // Level is not trimmed, so a value of only spaces passes. Cuisine is never checked
                // and is sent trimmed even when empty.
                if (TextUtils.isEmpty(et_master_level.getText().toString())) {
                    UtilToast.show(context, "请输入级别");
                    return;
                }
                if (TextUtils.isEmpty(et_master_cook_age.getText().toString().trim())) {
                    UtilToast.show(context, "请输入厨龄");
                    return;
                }
                if (TextUtils.isEmpty(et_master_brief.getText().toString().trim())) {
                    UtilToast.show(context, "请输入简介");
                    return;
                }
                // The avatar was already put on this request by resultPhotoPath; only the text
                // fields are filled here.
                postMasterAdd.user_id = BaseApplication.BasePreferences.readUID();
                postMasterAdd.user_name = et_master_name.getText().toString();
                postMasterAdd.level = et_master_level.getText().toString();
                // Cuisine is sent as the free text typed in the field, under the request's
                // cuisine_id.
                postMasterAdd.cuisine_id = et_cuisine.getText().toString().trim();
                postMasterAdd.seniority = et_master_cook_age.getText().toString();
                postMasterAdd.brief = et_master_brief.getText().toString();
                postMasterAdd.execute(this);

                break;
            case R.id.img_add_avatar://上传头像
                // The popup's buttons report to itemsOnClick, and it is anchored to the bottom
                // centre of the content layout.
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                //设置layout在PopupWindow中显示的位置
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_con:
                //点击空白处隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
        }
    }

    /**
     * 选择图片
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before the camera or album opens, so it is gone when the
            // picture result returns.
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

        // Cropping is switched on for every picked or taken image.
        return new AppCrop().setCrop(true);
    }

    /**
     * Camera shots are written under a qingchubao directory at the root of external storage.
     */
    @Override
    protected String getCameraAbsolutePath() {

        //指定拍照照片路径
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/qingchubao";
    }

    /**
     * The ImageView parameter is not used; the result always goes to img_add_avatar.
     */
    @Override
    protected void resultPhotoPath(ImageView imgVHImg, String mCurrentPhotoPath) {

        //返回图片路径
        img_add_avatar.setImageURI(Uri.parse("file:///" + mCurrentPhotoPath));
        // The file stays on the request until the next pick replaces it, so repeated submits
        // resend the same avatar.
        postMasterAdd.avatar = new File(mCurrentPhotoPath);
        // The image already set from the URI is loaded again through GlideLoader with the "normal"
        // option.
        GlideLoader.getInstance().get(this, mCurrentPhotoPath, img_add_avatar, "normal");
        // Hiding the label is what lets the avatar check in onClick pass.
        tv_add_avatar.setVisibility(View.GONE);
    }


    //    厨师添加
    private PostMasterAdd postMasterAdd = new PostMasterAdd(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object data, Object extra) throws Exception {
            // Confirming dismisses the dialog and finishes the activity.
            SubmitApplyDialog submitApplyDialog = new SubmitApplyDialog(context) {
                @Override
                public void onSure() {
                    dismiss();
                    finish();
                }
            };
            submitApplyDialog.show();
        }
    });
}
