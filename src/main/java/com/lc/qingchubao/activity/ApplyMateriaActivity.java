/*
 * Builds an application form with an avatar, contact details, work history, birth date, region and
 * a 50 to 100 character self-description, and submits it through PostApply. The applicant must
 * first select the option row, which sets type to "4", because the field checks and the request
 * sit inside that branch. The avatar takes a separate path: the picker popup starts the camera or
 * album, the picture helper crops the image and calls resultPhotoPath, and that method uploads the
 * file with PostLoadAvatar and stores the returned value in avatar. The region comes from cityId,
 * which is read from preferences at start and replaced when CallBack.setAddress reports a place.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostApply;
import com.lc.qingchubao.conn.PostApplyLabourUnion;
import com.lc.qingchubao.conn.PostLoadAvatar;
import com.lc.qingchubao.dialog.ApplyMaterDialog;
import com.lc.qingchubao.util.Validator;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;

public class ApplyMateriaActivity extends AppV4PictureActivity implements View.OnClickListener {

    private String picStr = "";
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;
    @BoundView(R.id.ll_provincial_level_three)
    private LinearLayout ll_provincial_level_three;
    @BoundView(R.id.img_provincial_level_three)
    private ImageView img_provincial_level_three;
    @BoundView(R.id.ll_three)
    private LinearLayout ll_three;
    @BoundView(R.id.tv_more)
    private TextView tv_more;
    @BoundView(R.id.tv_submit_apply)
    private TextView tv_submit_apply;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.ll_cuisine)
    private LinearLayout ll_cuisine;

    @BoundView(R.id.apply_web)
    private WebView apply_web;

    @BoundView(R.id.tv_job_wanted_name)
    private EditText et_job_wanted_name;

    @BoundView(R.id.et_level)
    private EditText et_level;

    @BoundView(R.id.tv_cuisine)
    private EditText tv_cuisine;

    @BoundView(R.id.et_kind_of_work)
    private EditText et_kind_of_work;
    @BoundView(R.id.et_work_history)
    private EditText et_work_history;
    @BoundView(R.id.et_personal_expertise)
    private EditText et_personal_expertise;
    @BoundView(R.id.et_achievement)
    private EditText et_achievement;
    @BoundView(R.id.et_self_evaluate)
    private EditText et_self_evaluate;
    @BoundView(R.id.ll_adress)
    private LinearLayout ll_adress;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.et_date_birth)
    private EditText et_date_birth;
    private String cuisineId;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    /**
     * Application type sent with the request. It is empty until the option row is selected, and
     * submit refuses an empty value.
     */
    private String type = "";
    /**
     * Avatar value from the upload reply, not the local path. It stays null until PostLoadAvatar
     * succeeds, so submit stays blocked on the avatar check until the upload finishes.
     */
    private String avatar;
    /**
     * Region id sent as region_id. It starts from the stored city, is replaced by setAddress, and
     * is passed to ChooseCityActivity as reg_id.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_materia);
        initView();
        // Registers CallBack with the helper base class so that setAddress can update the address
        // label and cityId.
        setAppCallBack(new CallBack());
    }

    private void initView() {
        ll_provincial_level_three.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        tv_submit_apply.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
        ll_adress.setOnClickListener(this);
        tv_title_name.setText(getString(R.string.tv_fill_apply_material));
        tv_more.setOnClickListener(this);
        cityId = BaseApplication.BasePreferences.readCityId();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_apply:
                if (type.equals("")) {
                    UtilToast.show(context, "请选择申请类型");
                } else if (type.equals("4")) {
                    if (TextUtils.isEmpty(avatar)) {
                        UtilToast.show(context, "请选择头像");
                    } else if (TextUtils.isEmpty(et_job_wanted_name.getText().toString().trim())) {
                        UtilToast.show(context, "请输入姓名");
                    } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                        UtilToast.show(context, "请输入电话号码");
                    } else if (!Validator.isMobile(et_phone.getText().toString().trim())) {
                        UtilToast.show(context, "请输入正确的电话号码");
                    } else if (TextUtils.isEmpty(et_work_history.getText().toString().trim())) {
                        UtilToast.show(context, "请输入工作履历");
                    } else if (TextUtils.isEmpty(et_personal_expertise.getText().toString().trim())) {
                        UtilToast.show(context, "请输入个人专长");
                    } else if (TextUtils.isEmpty(et_date_birth.getText().toString().trim())) {
                        UtilToast.show(context, "请输入出生日期");
                    } else if (tv_address.getText().toString().equals("请选择地址")) {
                        UtilToast.show(context, "请选择地址");
                    } else if (TextUtils.isEmpty(et_self_evaluate.getText().toString().trim())) {
                        UtilToast.show(context, "请输入简介文字");
                    } else if (et_self_evaluate.getText().length() < 50 || et_self_evaluate.getText().length() > 100) {
                        UtilToast.show(context, "请输入50-100字");
                    } else {
                        // Every field is copied into the shared request object just before
                        // execute, so each submit sends the form as it is now.
                        postApply.user_id = BaseApplication.BasePreferences.readUID();
                        postApply.user_name = et_job_wanted_name.getText().toString().trim();
                        postApply.level = et_level.getText().toString().trim();
                        postApply.cuisine = tv_cuisine.getText().toString().trim();
                        postApply.seniority = et_kind_of_work.getText().toString().trim();
                        postApply.brief = et_self_evaluate.getText().toString().trim();
                        postApply.avatar = avatar;
                        postApply.type = type;
                        postApply.mobile = et_phone.getText().toString().trim();
                        postApply.honor = et_achievement.getText().toString().trim();
                        postApply.work = et_work_history.getText().toString().trim();
                        postApply.skill = et_personal_expertise.getText().toString().trim();
                        postApply.birth = et_date_birth.getText().toString().trim();
                        postApply.region_id = cityId;
                        postApply.execute(context);
                    }
                }
                break;
            case R.id.ll_provincial_level_three:
                // The image's selected state acts as the toggle. Selecting shows the extra section
                // and sets type to "4", while deselecting only hides the section, because type is
                // written only on select.
                if (img_provincial_level_three.isSelected()) {
                    img_provincial_level_three.setSelected(false);
                    ll_three.setVisibility(View.GONE);
                } else {
                    img_provincial_level_three.setSelected(true);
                    ll_three.setVisibility(View.VISIBLE);
                    type = "4";
                }
                break;
            case R.id.tv_more:
                // The button's own label records whether the web section is open. Expanding
                // applies the settings, loads the page and installs the client each time, and
                // collapsing only hides the view.
                if (tv_more.getText().equals("更多")) {
                    tv_more.setText("收起");
                    apply_web.setVisibility(View.VISIBLE);
                    WebSettings webSettings = apply_web.getSettings();
                    webSettings.setAllowFileAccess(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                    apply_web.loadUrl("http://203.0.113.10/index.php/index/Index/index?rule=1");
                    apply_web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);//当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                            //则返回true,不接管则返回false
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });

                } else if (tv_more.getText().equals("收起")) {
                    tv_more.setText("更多");
                    apply_web.setVisibility(View.GONE);
                }
                break;
            case R.id.img_avatar:
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_adress:
                // Passes the current cityId as reg_id, together with the city and title extras.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "address").putExtra("title", "").putExtra("reg_id", cityId));
                break;
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    public class CallBack implements AppCallBack {
        /**
         * Names whose province and city parts repeat, such as the four municipalities, are
         * shortened to the city part before display, and any other name is shown as given. Either
         * way cityId takes the passed business_zone_id.
         */
        public void setAddress(String address, String business_zone_id) {
            if (address.equals("北京北京市")) {
                tv_address.setText("北京市");
            } else if (address.equals("重庆重庆市")) {
                tv_address.setText("重庆市");
            } else if (address.equals("上海上海市")) {
                tv_address.setText("上海市");
            } else if (address.equals("天津天津市")) {
                tv_address.setText("天津市");
            } else {
                tv_address.setText(address);
            }
            cityId = business_zone_id;
        }
    }

    /**
     * ******************* 这里是图片获取功能使用方式  ****************************
     */
    private SelectPicPopWindow selectPicPopWindow;
    private String photoPath;

    /**
     * Closes the popup first, then starts the camera or the album according to the button id. The
     * helper later delivers the cropped file to resultPhotoPath.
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
        // Crops to a 2:3 portrait ratio and asks for a 200 by 300 output, which keeps the same
        // ratio.
        return new AppCrop().setCrop(true).setAspectX(2).setAspectY(3).setOutputX(200).setOutputY(300);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures go into a qingchubao folder on external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The preview appears at once, but avatar is set only when the upload reply arrives, and
        // the add label is hidden straight away.
        GlideLoader.getInstance().get(this, photoPath, img_avatar, "normal");
        this.photoPath = photoPath;
        postLoadAvatar.user_id = BaseApplication.BasePreferences.readUID();
        postLoadAvatar.avatar = new File(photoPath);
        postLoadAvatar.execute(context);
        tv_add_avatar.setVisibility(View.GONE);
    }
    /**
     * One upload request is reused for each picked photo. A later upload's reply replaces avatar,
     * and a failure shows the message and leaves the earlier avatar as it was.
     */
    private PostLoadAvatar postLoadAvatar = new PostLoadAvatar(new AsyCallBack<PostLoadAvatar.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostLoadAvatar.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            avatar = info.avatar;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(context, toast);
        }

    });
    /**
     * On success a dialog opens and its confirmation closes the screen. On failure the server
     * message is shown and the form stays filled for another try.
     */
    private PostApply postApply = new PostApply(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            ApplyMaterDialog applyMaterDialog = new ApplyMaterDialog(context) {
                @Override
                public void onYes() {
                    finish();
                }
            };
            applyMaterDialog.show();

        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }

    });
    private PostApplyLabourUnion postApplyLabourUnion = new PostApplyLabourUnion(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            ApplyMaterDialog applyMaterDialog = new ApplyMaterDialog(context) {
                @Override
                public void onYes() {
                    finish();
                }
            };
            applyMaterDialog.show();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }

    });
}
