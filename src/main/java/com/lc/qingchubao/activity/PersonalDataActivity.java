/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, phone, email and city.
 * onCreate requests the profile through getMyInfo, whose success callback fills the fields and
 * stores the avatar value and region id in picStr and city_id. A photographed or picked image is
 * uploaded at once through postChangePic, and the value that comes back replaces picStr. Pressing
 * the title back button or the back key checks the phone, email and city, then sends every field
 * with postChangeInfo. Its success callback decides where to go next from the type_re extra.
 */
package com.lc.qingchubao.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetMyInfo;
import com.lc.qingchubao.conn.PostChangeInfo;
import com.lc.qingchubao.conn.PostChangePic;
import com.lc.qingchubao.fragment.HomeFragment;
import com.lc.qingchubao.fragment.MineFragment;
import com.lc.qingchubao.util.Validator;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PersonalDataActivity extends AppV4PictureActivity implements View.OnClickListener {
    private SelectPicPopWindow selectPicPopWindow;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(R.id.iv_avatar)
    private SimpleDraweeView iv_avatar;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.ll_pic)
    private LinearLayout ll_pic;
    @BoundView(R.id.et_personal_phone)
    private EditText et_personal_phone;
    @BoundView(R.id.ll_now_city)
    private LinearLayout ll_now_city;
    @BoundView(R.id.et_personal_email)
    private EditText et_personal_email;
    @BoundView(R.id.tv_personal_city)
    private TextView tv_personal_city;
    @BoundView(R.id.et_name)
    private EditText et_name;
    /**
     * Region id that is sent as region_id. It is set from the loaded profile or from
     * CallBack.setAllopatryCity, and saving is refused while it is empty.
     */
    private String city_id;

    /**
     * Avatar value sent with the profile. It stays empty until getMyInfo or postChangePic
     * succeeds.
     */
    private String picStr = "";
    /**
     * Read from the "type_re" intent extra; it decides what a successful save does next.
     */
    private String type_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        tv_title_name.setText(getString(R.string.personal));

        type_re = getIntent().getStringExtra("type_re");
        initView();

        // The same profile request runs again in start() once the permissions are granted.
        getMyInfo.user_id = BaseApplication.BasePreferences.readUID();
        getMyInfo.execute(context);

        // Registers CallBack, through which setAllopatryCity hands in a chosen city name and its
        // id.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        rl_title_back.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        ll_now_city.setOnClickListener(this);
        // Request code 100 ties a successful grant to start(), which carries
        // @PermissionSuccess(requestCode = 100).
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so PermissionGen can call the annotated method that matches the request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
        getMyInfo.user_id = BaseApplication.BasePreferences.readUID();
        getMyInfo.execute(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                // An empty phone or email is accepted, but a non-empty one must pass its check. A
                // city must be set, meaning city_id is non-empty and the label is not the prompt
                // text. For example, phone "", a valid email and city_id "5" with a real city name
                // all pass, so the save goes ahead.
                if (!TextUtils.isEmpty(et_personal_phone.getText().toString().trim()) && !UtilMatches.checkMobile(et_personal_phone.getText().toString().trim()))
                    UtilToast.show(context, "请输入正确的手机号码");
                else if (!TextUtils.isEmpty(et_personal_email.getText().toString().trim()) && !Validator.isEmail(et_personal_email.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确的邮箱");
                } else if (!TextUtils.isEmpty(city_id) && !tv_personal_city.getText().toString().equals("请选择所在城市")) {
                    postChangeInfo.user_id = BaseApplication.BasePreferences.readUID();
                    postChangeInfo.email = et_personal_email.getText().toString().trim();
                    postChangeInfo.nick_name = et_name.getText().toString().trim();
                    postChangeInfo.mobile = et_personal_phone.getText().toString().trim();
                    // This sends the stored server avatar value, not an image file. The file
                    // itself was already uploaded by resultPhotoPath.
                    postChangeInfo.avatar = picStr;
                    postChangeInfo.region_id = city_id;
                    postChangeInfo.execute(context);
                } else {
                    UtilToast.show(context, "请选择所在城市");
                }

                break;
            case R.id.ll_pic:
                //弹出选择图片窗口
                selectPicPopWindow = new SelectPicPopWindow(PersonalDataActivity.this, itemsOnClick);
                // The window is anchored to ll_con and shown along the bottom edge; its buttons
                // are handled by itemsOnClick.
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_now_city:
                // ChooseCityActivity opens with empty extras only while the label still shows the
                // prompt. Once a city is shown, the row stops taking clicks.
                if (tv_personal_city.getText().equals("请选择所在城市")) {
                    startActivity(new Intent(this, ChooseCityActivity.class)
                            .putExtra("city", "")
                            .putExtra("title", "")
                            .putExtra("reg_id", ""));
                } else {
                    ll_now_city.setClickable(false);
                }

                break;
            default:
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The window is dismissed first, so it is closed before the camera or album starts.
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // The chosen image comes back through resultPhotoPath, cropped as set in
                    // getCrop.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This is the same check-and-save sequence as the title back button, but with a
            // shorter city prompt.
            if (!TextUtils.isEmpty(et_personal_phone.getText().toString().trim()) && !UtilMatches.checkMobile(et_personal_phone.getText().toString().trim()))
                UtilToast.show(context, "请输入正确的手机号码");
            else if (!TextUtils.isEmpty(et_personal_email.getText().toString().trim()) && !Validator.isEmail(et_personal_email.getText().toString().trim())) {
                UtilToast.show(context, "请输入正确的邮箱");
            } else if (!TextUtils.isEmpty(city_id) && !tv_personal_city.getText().toString().equals("请选择所在城市")) {
                postChangeInfo.user_id = BaseApplication.BasePreferences.readUID();
                postChangeInfo.email = et_personal_email.getText().toString().trim();
                postChangeInfo.nick_name = et_name.getText().toString().trim();
                postChangeInfo.mobile = et_personal_phone.getText().toString().trim();
                postChangeInfo.avatar = picStr;
                postChangeInfo.region_id = city_id;
                postChangeInfo.execute(context);
            } else {
                UtilToast.show(context, "请选择城市");
            }

        }
        return false;


    }

    @Override
    protected AppCrop getCrop() {
        // Turns on cropping for both camera and album images.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The local file is shown right away as a preview, before the upload finishes.
        iv_avatar.setImageURI(Uri.parse("file:///" + path));
        postChangePic.user_id = BaseApplication.BasePreferences.readUID();
        // The upload sends the file itself. The server value it returns is kept in picStr for the
        // next profile save.
        postChangePic.avatar = new File(path);
        postChangePic.execute(context);
    }

    private PostChangePic postChangePic = new PostChangePic(new AsyCallBack<PostChangePic.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostChangePic.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // This replaces the value loaded by getMyInfo, so the next save sends the new avatar.
            picStr = info.avatar;
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
        }
    });

    private GetMyInfo getMyInfo = new GetMyInfo(new AsyCallBack<GetMyInfo.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, GetMyInfo.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);
            // picStr keeps the raw value for saving. The image view loads it by prefixing a fixed
            // server base address.
            picStr = info.avatar;
            iv_avatar.setImageURI("http://203.0.113.1/" + info.avatar);
            et_personal_phone.setText(info.mobile);
            et_personal_email.setText(info.email);
            // An empty region becomes the prompt text, which the save checks and the city row both
            // treat as "no city chosen".
            if (info.region.equals("")) {
                tv_personal_city.setText("请选择所在城市");
            } else {
                tv_personal_city.setText(info.region);
            }

            // Moves the cursor to the end of each filled field.
            et_personal_phone.setSelection(et_personal_phone.getText().length());
            et_personal_email.setSelection(et_personal_email.getText().length());
            // This particular nickname value is treated as unset, so the field is cleared rather
            // than showing it.
            if (info.nick_name.equals("匿名")) {
                et_name.setText("");
            } else {
                et_name.setText(info.nick_name);
            }
            et_name.setSelection(et_name.getText().length());
            // The region id is stored last. The save checks need it to be non-empty together with
            // a real city label.
            city_id = info.region_id;

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // Shows the server's message when the profile cannot be loaded.
            UtilToast.show(context, toast);
        }
    });

    private PostChangeInfo postChangeInfo = new PostChangeInfo(new AsyCallBack() {


        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // From registration, this opens NavigationActivity through startVerifyActivity. From
            // the mine page, it refreshes MineFragment if its listener is set, then finishes. From
            // the home page, it refreshes the home index, then finishes.
            if (type_re.equals("注册")) {
                startVerifyActivity(NavigationActivity.class);
            } else if (type_re.equals("我的")) {
                if (MineFragment.onReFresh != null) {
                    MineFragment.onReFresh.onRefresh();
                }
                finish();
            } else if (type_re.equals("首页")) {
                try {
                    ((HomeFragment.CallBack)getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
            // This runs for every type_re. Any exception from the callback lookup or the cast is
            // only printed, so the toast below still shows.
            try {
                ((HomeFragment.CallBack)getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
            UtilToast.show(context, toast);

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            // On failure the screen stays open and the server message is shown.
            UtilToast.show(context, toast);
        }
    });


    public class CallBack implements AppCallBack {
        /**
         * 获取上个页面城市和id
         *
         * @param cityName
         * @param id
         */
        public void setAllopatryCity(String cityName, String id) {
            // Label and id are updated together, so the save check sees a consistent city.
            tv_personal_city.setText(cityName);
            city_id = id;
        }
    }
}
