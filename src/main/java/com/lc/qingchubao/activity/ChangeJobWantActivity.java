/*
 * Builds the job seeker's resume form. The form has personal fields, sex, home city, extra cities,
 * wanted work types, an avatar and up to eight cooking photos. When isFirst is "no", PostMyResume
 * pre-fills an existing resume, and two AsyncTasks copy its remote images into local files.
 * Otherwise PostCustomCity only supplies the current city. Selection screens send choices back
 * through the CallBack set with setAppCallBack and through the static refreshListener. Pressing
 * tv_next checks the form, uploads every photo and then the avatar to OSS through uploadData, and
 * only the last upload's success sends PostResume.
 */
package com.lc.qingchubao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddPicAdapter;
import com.lc.qingchubao.adapter.ChangeWantCityAdapter;
import com.lc.qingchubao.adapter.KindOfWorkAdapter;
import com.lc.qingchubao.adapter.WannerCityAdapter;
import com.lc.qingchubao.conn.GetKindlyRemind;
import com.lc.qingchubao.conn.GetResumeDetail;
import com.lc.qingchubao.conn.PostCustomCity;
import com.lc.qingchubao.conn.PostMyResume;
import com.lc.qingchubao.conn.PostResume;
import com.lc.qingchubao.dialog.PayDialog;
import com.lc.qingchubao.dialog.ShowDialog;
import com.lc.qingchubao.fragment.HomeFragment;
import com.lc.qingchubao.model.AddAllopatryModel;
import com.lc.qingchubao.model.WorkModel;
import com.lc.qingchubao.util.PictureUtil2;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.lc.qingchubao.widget.LimitEditText;
import com.lc.qingchubao.widget.OnlyChinese;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilFile;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * startCamera and startAlbum come from AppPictureActivity; getCrop, getCameraAbsolutePath and
 * resultPhotoPath are declared here with matching protected signatures for the avatar picture
 * flow.
 */
public class ChangeJobWantActivity extends AppPictureActivity implements View.OnClickListener, View.OnTouchListener {
    @BoundView(R.id.ll_sex_male)
    private LinearLayout ll_sex_male;
    @BoundView(R.id.ll_sex_female)
    private LinearLayout ll_sex_female;
    @BoundView(R.id.img_sex_male)
    private ImageView img_sex_male;
    @BoundView(R.id.img_sex_female)
    private ImageView img_sex_female;
    @BoundView(R.id.et_job_wanted_name)
    private LimitEditText et_job_wanted_name;
    @BoundView(R.id.et_job_wanted_phone)
    private EditText et_job_wanted_phone;
    @BoundView(R.id.et_job_wanted_age)
    private EditText et_job_wanted_age;
    @BoundView(R.id.et_job_wanted_work_age)
    private EditText et_job_wanted_work_age;
    @BoundView(R.id.et_job_wanted_native_place)
    private OnlyChinese et_job_wanted_native_place;
    @BoundView(R.id.et_job_wanted_nation)
    private OnlyChinese et_job_wanted_nation;
    @BoundView(R.id.et_cuisine)
    private OnlyChinese et_cuisine;
    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;
    //意向工种
    @BoundView(R.id.ll_kind_of_work)
    private LinearLayout ll_kind_of_work;
    @BoundView(R.id.tv_kind_of_work)
    private TextView tv_kind_of_work;
    //选择所在城市
    @BoundView(R.id.ll_target_city)
    private LinearLayout ll_target_city;
    @BoundView(R.id.tv_target_city)
    private TextView tv_target_city;
    //选择外地城市
    @BoundView(R.id.ll_wanner_city)
    private LinearLayout ll_wanner_city;
    @BoundView(R.id.agv_wanner_city)
    private AppAdaptGrid agv_wanner_city;
    @BoundView(R.id.agv_kind_of_work)
    private AppAdaptGrid agv_kind_of_work;
    @BoundView(R.id.tv_kindly_reminder)
    private TextView tv_kindly_reminder;
    @BoundView(R.id.tv_next)
    private TextView tv_next;
    @BoundView(R.id.agv_change_wanner_city)
    private AppAdaptGrid agv_change_wanner_city;//修改外地城市
    @BoundView(R.id.et_self_evaluate)
    private EditText et_self_evaluate;//自我评价
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_add_pic)
    private TextView tv_add_pic;
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;//添加头像
    @BoundView(R.id.agv_good_at_cook)
    private AppAdaptGrid agv_good_at_cook;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;

    /**
     * Id of the home city. It is sent as region_id and as the first entry of the region list.
     * PostCustomCity, the first regionList entry from PostMyResume, or CallBack.setTargetCity sets
     * it.
     */
    private String cityId;//城市选择id
    private String type;
    /**
     * Expected to be "yes" (first registration) or "no" (editing). The back handlers and
     * PostResume's success handler branch only on these two strings.
     */
    private String isFirst;
    private String resume_id;
    private ShowDialog showDialog;
    /**
     * "1" for male and "2" for female; each onClick that sets it also copies it into postResume.
     */
    private String sex;
    /**
     * Extra cities besides the home city; their ids follow cityId, comma-separated, in the region
     * string sent to the server.
     */
    private List<AddAllopatryModel> listCity = new ArrayList<>();
    /**
     * workList and work are kept index-aligned: models for the grid adapter and plain names for
     * KindOfWorkActivity, so deletes and refills change both together.
     */
    private List<WorkModel> workList = new ArrayList<>();
    /**
     * Comma-joined work names, rebuilt from work each time tv_next is pressed.
     */
    private String jobId;
    private ArrayList<String> work = new ArrayList<>();
    private WannerCityAdapter wannerCityAdapter;
    private KindOfWorkAdapter kindOfWorkAdapter;
    private ChangeWantCityAdapter changeWantCityAdapter;
    /**
     * Local file paths of the cooking photos that back addPicAdapter; the picker's
     * max_select_count keeps the total at eight.
     */
    private List<String> photo_list = new ArrayList<>();
    private AddPicAdapter addPicAdapter;
    private SelectPicPopWindow selectPicPopWindow;
    /**
     * Upload queue rebuilt on each tv_next press: every photo path in order, then the avatar as
     * the last entry.
     */
    private List<String> picarr = new ArrayList<>();
    private String pics;
    /**
     * Avatar file to upload. resultPhotoPath sets it from the camera or album; PostMyResume sets
     * the remote URL, which GetImageCacheTask1 replaces with a local copy when its download
     * succeeds.
     */
    private String avatar;
    /**
     * Count sent as picNum: photos plus one for the avatar. It is 1 for a new resume with no
     * photos, and 4 after three photos.
     */
    private int picnum = 0;
    /**
     * Backs changeWantCityAdapter on agv_change_wanner_city.
     */
    private List<GetResumeDetail.RegionList> regionLists = new ArrayList<>();
    private String newAvatar;
    private HashMap<Integer, String> map = new HashMap<>();
    private String region_id;

    /**
     * Static, so code without a reference to this activity can hand it picked photo paths. It is
     * reassigned in each onCreate and so points at the latest instance.
     */
    public static RefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because initView branches on isFirst. setValue runs
        // before refreshListener is assigned because the listener reuses addPicAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_jobwant);
        // Same folder that getCameraAbsolutePath returns for camera output.
        UtilFile.createPathFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao");

        type = getIntent().getStringExtra("type");
        resume_id = getIntent().getStringExtra("resume_id");
        isFirst = getIntent().getStringExtra("isFirst");

        tv_title_name.setText("我的简历");

        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing: ask HomeFragment's callback to refresh its index. Any exception from
                // that lookup or call is printed and ignored so the screen still closes.
                if (isFirst.equals("no")) {
                    try {
                        ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (isFirst.equals("yes")) {
                    // First registration: show PayDialog. Its onToPay here opens
                    // NavigationActivity and dismisses the dialog without finishing this activity,
                    // unlike the one in onBackPressed.
                    PayDialog payDialog = new PayDialog(context) {
                        @Override
                        public void onToPay() {
                            startActivity(new Intent(ChangeJobWantActivity.this, NavigationActivity.class));
                            dismiss();
                        }
                    };
                    payDialog.show();
                }
            }
        });
        initView();
        setValue();

        refreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> path) {
                List<String> newList = new ArrayList<>();
                for (int i = 0; i < path.size(); i++) {
                    try {
                        String newPath = PictureUtil2.bitmapToPath(path.get(i));
                        newList.add(newPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                photo_list.addAll(newList);
                picnum = photo_list.size() + 1;
                // Setting the adapter again redraws the grid with the appended paths.
                agv_good_at_cook.setAdapter(addPicAdapter);
                if (photo_list.size() > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                }
            }
        };

        // Sets male as the default sex before any loaded resume can switch it through onClick.
        onClick(ll_sex_male);//默认男

        // Reminder type "1"; start() repeats the same request when the permission grant succeeds.
        getKindlyRemind.type = "1";
        getKindlyRemind.execute(this);

        setAppCallBack(new CallBack());//接收选择页面返回的数据

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        OSSLog.enableLog();
        // oss is created last in onCreate; uploadData depends on it, and it only runs after
        // tv_next is pressed.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the @PermissionSuccess(requestCode = 100)
        // method once the permissions are granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
        getKindlyRemind.type = "1";
        getKindlyRemind.execute(this);
    }

    //添加基本信息
    private void initView() {
        changeWantCityAdapter = new ChangeWantCityAdapter(context, regionLists) {
            @Override
            public void deleteCity(int pos) {
            }
        };

        // Runtime permission request on Android 6.0 and later for phone state, storage and camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionGen.with(this)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
        }

        // Editing loads the saved resume for the stored user id. A new resume loads only the
        // current city and counts the avatar alone in picnum.
        if (isFirst.equals("no")) {
            postMyResume.user_id = BaseApplication.BasePreferences.readUID();
            postMyResume.execute(context);
        } else {
            postCustomCity.region_id = BaseApplication.BasePreferences.readCityId();
            postCustomCity.execute(this);
            picnum = 1;
        }

        agv_change_wanner_city.setAdapter(changeWantCityAdapter);

        ll_sex_male.setOnClickListener(this);
        ll_sex_female.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        ll_kind_of_work.setOnClickListener(this);
        ll_target_city.setOnClickListener(this);
        ll_wanner_city.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        // A long press on an EditText opens the selection and paste menu; disabling it keeps text
        // from being pasted into these fields.
        et_job_wanted_native_place.setLongClickable(false);
        et_job_wanted_nation.setLongClickable(false);
        et_cuisine.setLongClickable(false);
        et_job_wanted_name.setLongClickable(false);
        // Moves the cursor to the end of the evaluation text.
        et_self_evaluate.setSelection(et_self_evaluate.length());

        wannerCityAdapter = new WannerCityAdapter(context, listCity) {
            @Override
            public void onChoose() {
                // Opens ChooseCityActivity with "city" set to "change" and an empty reg_id, unlike
                // ll_target_city, which passes "" and cityId.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "change").putExtra("reg_id", ""));
            }

            @Override
            public void deleteCity(int pos) {
                if (listCity.size() > 0) {
                    listCity.remove(pos);
                    wannerCityAdapter.notifyDataSetChanged();
                } else {
                    listCity.clear();
                    wannerCityAdapter.notifyDataSetChanged();
                }

            }
        };
        agv_wanner_city.setAdapter(wannerCityAdapter);

        kindOfWorkAdapter = new KindOfWorkAdapter(context, workList) {
            // Passes the current names so KindOfWorkActivity starts from the present choice;
            // CallBack.setWorkText then replaces both lists.
            @Override
            public void onChoose() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("workList", work);
                intent.putExtras(bundle);
                intent.setClass(ChangeJobWantActivity.this, KindOfWorkActivity.class);
                startActivity(intent);
            }

            @Override
            public void deleteWork(int pos) {
                // The same position is removed from workList and work so the two lists stay
                // aligned.
                if (workList.size() > 0) {
                    workList.remove(pos);
                    work.remove(pos);
                    kindOfWorkAdapter.notifyDataSetChanged();
                } else if (workList.size() == 0) {
                    workList.clear();
                    work.clear();
                    kindOfWorkAdapter.notifyDataSetChanged();
                }

            }
        };
        agv_kind_of_work.setAdapter(kindOfWorkAdapter);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the evaluation field can scroll, the parent is told not to intercept touches so
        // the field scrolls itself. ACTION_UP gives interception back. Returning false lets normal
        // touch handling go on.
        if (v.getId() == R.id.et_self_evaluate) {
            if (canVerticalScroll(et_self_evaluate)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Edittext是否可以滚动
     *
     * @param editText
     * @return true:可以滚动 false:不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        //如果差值为0，则EditText无需滚动，反之则可以滚动
        if (scrollDifference == 0) {
            // A difference of zero means the content fits exactly.
            return false;
        }
        // With 500 px of content and 300 px visible, the difference is 200 and scrollY 0 gives 0 <
        // 199, so true. With 200 px of content, the difference is -100 and scrollY 0 gives false
        // on both tests.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //设置图片列表适配器
    private void setValue() {
        // The adapter wraps photo_list itself, so the list's adds and removes show up after
        // notifyDataSetChanged.
        addPicAdapter = new AddPicAdapter(context, photo_list) {
            @Override
            public void onPhoto() {
                //启动图片选择器
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);

                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);

                // 最大可选择图片数量
                intent.putExtra("max_select_count", 8 - photo_list.size());

                // 选择模式
                intent.putExtra("select_count_mode", 1);

                startActivityForResult(intent, 1000);
            }

            @Override
            public void deletePhoto(int pos) {
                // picnum drops with each delete; when the grid empties, the "add picture" label
                // shows again.
                photo_list.remove(pos);
                picnum = picnum - 1;
                addPicAdapter.notifyDataSetChanged();
                if (photo_list.size() == 0) {
                    tv_add_pic.setVisibility(View.VISIBLE);
                }
            }
        };
        agv_good_at_cook.setAdapter(addPicAdapter);
    }

    protected AppCrop getCrop() {
        // Crop turned on for the avatar picture.
        return new AppCrop().setCrop(true);
    }

    protected String getCameraAbsolutePath() {
        // Same folder as the one created in onCreate.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    protected void resultPhotoPath(ImageView image, String absolutePath) {
        // If conversion throws, newAvatar keeps its previous value, and avatar takes that value.
        try {
            newAvatar = PictureUtil2.bitmapToPath(absolutePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        avatar = newAvatar;
        GlideLoader.getInstance().get(this, avatar, img_avatar, R.mipmap.zhaox, "normal");
        // Hiding this label is what lets the avatar check in tv_next pass.
        tv_add_avatar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar://图像
                // Shows the take-photo or pick-photo popup anchored to the bottom of ll_con;
                // itemsOnClick handles its buttons.
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_kind_of_work://意向工种
                startActivity(new Intent(context, KindOfWorkActivity.class).putStringArrayListExtra("workList", work));
                break;
            case R.id.ll_target_city://所在城市
                // Home city picker, given the current cityId as reg_id.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "").putExtra("reg_id", cityId));
                break;
            case R.id.ll_sex_male:
                img_sex_male.setImageResource(R.mipmap.hq);
                img_sex_female.setImageResource(R.mipmap.hq2);
                // The selected icon is R.mipmap.hq and the unselected one is hq2; tapping a row
                // swaps them and records the sex.
                sex = "1";
                postResume.sex = sex;
                break;
            case R.id.ll_sex_female:
                img_sex_male.setImageResource(R.mipmap.hq2);
                img_sex_female.setImageResource(R.mipmap.hq);
                sex = "2";
                postResume.sex = sex;
                break;
            case R.id.tv_next:
                // Checks run in order; the first failure shows a toast and breaks out of the
                // switch, so nothing is uploaded.
                String age = et_job_wanted_age.getText().toString();
                String workAge = et_job_wanted_work_age.getText().toString();

                if (TextUtils.isEmpty(tv_target_city.getText().toString())) {
                    UtilToast.show(context, "请选择所在城市");
                    break;
                }
                // The avatar counts as missing only while the label still reads "上传头像" and is
                // visible.
                if (tv_add_avatar.getText().toString().equals("上传头像") && tv_add_avatar.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请添加头像");
                    break;
                }
                if (TextUtils.isEmpty(et_job_wanted_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入姓名");
                    break;
                }
                if (TextUtils.isEmpty(et_job_wanted_phone.getText().toString())) {
                    UtilToast.show(context, "请输入联系电话");
                    break;
                }
                if (!UtilMatches.checkMobile(et_job_wanted_phone.getText().toString())) {
                    UtilToast.show(context, "请输入正确的电话号码");
                    break;
                }
                // Rejects an age of "0" or "00"; an empty age passes this check.
                if (et_job_wanted_age.getText().toString().equals("0") || et_job_wanted_age.getText().toString().equals("00")) {
                    UtilToast.show(context, "请输入正确年龄");
                    break;
                }
                if (!TextUtils.isEmpty(workAge) && !TextUtils.isEmpty(age)) {
                    // Compared only when both are filled. Work age 10 with age 10 is rejected; 9
                    // with age 10 passes.
                    if (Integer.parseInt(workAge) >= Integer.parseInt(age)) {
                        UtilToast.show(context, "工龄不能大于或等于年龄");
                        break;
                    }
                }
                // A work age of "0" is allowed; only "00" is rejected here.
                if (et_job_wanted_work_age.getText().toString().equals("00")) {
                    UtilToast.show(context, "请输入正确工龄");
                    break;
                }

                if (workList.size() == 0) {
                    UtilToast.show(context, "请添加工种");
                    break;
                }
                picarr.clear();
                //将图片的路径同步至阿里云OSS
                for (int i = 0; i < photo_list.size(); i++) {
                    // Photo paths go first and the avatar last, so the last key in pics belongs to
                    // the avatar.
                    picarr.add(photo_list.get(i));
                }
                picarr.add(avatar);

                StringBuffer sb = new StringBuffer();
                if (listCity.size() == 0) {
                    // Region string is the home city then the extras: cityId 12 with extras 34 and
                    // 56 gives "12,34,56".
                    sb.append(cityId);
                } else {
                    sb.append(cityId);
                    for (int i = 0; i < listCity.size(); i++) {
                        sb.append("," + listCity.get(i).id);
                    }
                }

                StringBuffer buffer = new StringBuffer();
                // The workList check above guarantees a non-empty buffer, so cutting the last
                // character only drops the trailing comma: ["A","B"] gives "A,B".
                for (int i = 0; i < work.size(); i++) {
                    buffer.append(work.get(i)).append(",");
                }
                jobId = buffer.substring(0, buffer.length() - 1);

                postResume.user_id = BaseApplication.BasePreferences.readUID();
                postResume.nick_name = et_job_wanted_name.getText().toString().trim();
                postResume.mobile = et_job_wanted_phone.getText().toString();
                postResume.age = et_job_wanted_age.getText().toString();
                postResume.seniority = et_job_wanted_work_age.getText().toString();
                postResume.native_place = et_job_wanted_native_place.getText().toString().trim();
                postResume.nation = et_job_wanted_nation.getText().toString().trim();
                postResume.cuisine = et_cuisine.getText().toString().trim();
                postResume.job_id = jobId;
                postResume.region_id = cityId;
                postResume.region = sb.toString();
                postResume.picNum = picnum + "";
                postResume.brief = et_self_evaluate.getText().toString().trim();

                // Uploads run one at a time. Each success callback starts the next path in picarr,
                // and only after the last one is the resume posted. A failed upload stops the
                // chain, closes the ShowDialog shown below and says so; the resume is not sent.
                mIndex = 0;
                picList.clear();
                uploadData(picarr.get(mIndex));

                // The dialog can't be cancelled; PostResume's callbacks or an upload failure
                // dismiss it.
                showDialog = new ShowDialog(context);
                showDialog.setCancelable(false);
                showDialog.show();

                break;
        }
    }

    /**
     * Used for a new resume: shows the stored city name and keeps the server's region_id as
     * cityId.
     */
    private PostCustomCity postCustomCity = new PostCustomCity(new AsyCallBack<PostCustomCity.CustomCityInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCustomCity.CustomCityInfo info) throws Exception {
            tv_target_city.setText(BaseApplication.BasePreferences.readCityName());
            cityId = info.region_id;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
        }
    });
    private GetKindlyRemind getKindlyRemind = new GetKindlyRemind(new AsyCallBack<GetKindlyRemind.KindlyRemindInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetKindlyRemind.KindlyRemindInfo info) throws Exception {
            // Shows the reminder text returned for type "1".
            tv_kindly_reminder.setText(info.content);
        }
    });
    private PostResume postResume = new PostResume(new AsyCallBack<PostResume.ResumeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object m, PostResume.ResumeInfo info) throws Exception {
            // Toast text and next screen depend on isFirst. Afterwards the home index is
            // refreshed, temporary photo files are deleted and the dialog closes.
            if (isFirst.equals("yes")) {
                UtilToast.show(context, "注册成功");
            } else if (isFirst.equals("no")) {
                UtilToast.show(context, "保存成功");
            }

            if (isFirst.equals("yes")) {
                startActivity(new Intent(ChangeJobWantActivity.this, NavigationActivity.class));
                finish();
            } else if (isFirst.equals("no")) {
                finish();
            }
            ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
            PictureUtil2.deleteImgTmp(photo_list);
            showDialog.dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // Shows the server's message and closes the dialog so the user can try again.
            UtilToast.show(context, toast);
            showDialog.dismiss();
        }
    });

    private PostMyResume postMyResume = new PostMyResume(new AsyCallBack<PostMyResume.Info>(){
        // Fills the form from the saved resume; an age or work age of "0" is shown as an empty
        // field.
        @Override
        public void onSuccess(String toast, int type, PostMyResume.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            et_job_wanted_name.setText(info.nick_name);
            et_job_wanted_phone.setText(info.mobile);
            if (info.age.equals("0"))
                et_job_wanted_age.setText("");
            else et_job_wanted_age.setText(info.age);
            if (info.seniority.equals("0"))
                et_job_wanted_work_age.setText("");
            else et_job_wanted_work_age.setText(info.seniority);
            et_job_wanted_nation.setText(info.nation);
            et_job_wanted_native_place.setText(info.native_place);
            et_self_evaluate.setText(info.brief);
            et_cuisine.setText(info.cuisine);

            tv_target_city.setText(info.region_id2);
            region_id = info.region_id;

            // Calling onClick updates the icons and postResume.sex the same way a tap does.
            if (info.sex.equals("1")){
                onClick(ll_sex_male);
            }else if(info.sex.equals("2")){
                onClick(ll_sex_female);
            }

            GlideLoader.getInstance().get(ChangeJobWantActivity.this.context, info.avatar, img_avatar, R.mipmap.zhaox, "normal");

            if (TextUtils.isEmpty(info.avatar)) {
                tv_add_avatar.setVisibility(View.VISIBLE);
            } else {
                tv_add_avatar.setVisibility(View.GONE);
            }

            avatar = info.avatar;
            newAvatar = info.avatar;

            // Remote photo URLs are added to photo_list only long enough to set picnum. The list
            // is then cleared, and GetImageCacheTask refills it with local copies.
            for (int j = 0; j < info.picurls.size(); j++) {
                String url = info.picurls.get(j).pic;
                photo_list.add(url);
            }
            addPicAdapter.notifyDataSetChanged();

            if (info.picurls.size() == 0) {
                tv_add_pic.setVisibility(View.VISIBLE);
            } else {
                tv_add_pic.setVisibility(View.GONE);
            }

            picnum = photo_list.size() + 1;

            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.addAll(photo_list);
            photo_list.clear();
            GetImageCacheTask task = new GetImageCacheTask(ChangeJobWantActivity.this.context);
            task.execute(stringArrayList);

            GetImageCacheTask1 task1 = new GetImageCacheTask1(ChangeJobWantActivity.this.context);
            // Downloads the avatar so it can be uploaded again as a local file.
            task1.execute(avatar);

            // The first regionList entry is the home city and the rest become extra cities; cityId
            // takes entry 0 on every pass.
            for (int i = 0; i < info.regionList.size(); i++) {
                cityId = info.regionList.get(0).region_id;
                if (i != 0) {
                    AddAllopatryModel model = new AddAllopatryModel();
                    model.city = info.regionList.get(i).region;
                    model.id = info.regionList.get(i).region_id;
                    listCity.add(model);
                }
            }
            wannerCityAdapter.notifyDataSetChanged();

            StringBuffer sb = new StringBuffer();
            if (listCity.size() == 0) {
                sb.append(cityId);
            } else {
                sb.append(cityId);
                for (int i = 0; i < listCity.size(); i++) {
                    sb.append("," + listCity.get(i).id);
                }
            }

            for (int i = 0; i < info.jobList.size(); i++) {
                WorkModel model = new WorkModel();
                model.name = info.jobList.get(i).job;
                work.add(info.jobList.get(i).job);
                sb.append(info.jobList.get(i).job);
                workList.add(model);
            }
            // job2 from the server stands in for jobId until tv_next rebuilds it from work.
            jobId = info.job2;
            kindOfWorkAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }
    });

    // 以下为上传图片至阿里云OSS

    private static final String endpoint = "http://oss-cn-beijing.aliyuncs.com/";
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Bucket name; object keys are placed under "image/".
     */
    private static final String testBucket = "qingchubao";
    /**
     * Position in picarr of the upload now running.
     */
    private int mIndex = 0;
    /**
     * Created with the activity on the thread that builds it; onFailure posts through it to
     * dismiss the dialog and show a toast.
     */
    protected Handler mHandler = new Handler();
    private OSS oss;

    private void uploadData(String uploadFilePath) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // 构造上传请求
        String img_org = "123456789";
        // Each object key is "image/" + prefix + the day as yyyyMMdd + current milliseconds +
        // ".png".
        PutObjectRequest put = new PutObjectRequest(testBucket, "image/" + getImageObjectKey(img_org), uploadFilePath);

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                // mIndex and picList carry state between the chained callbacks; tv_next resets
                // both, so keys from an earlier press do not stay in the final pics string.
                Log.d("RequestId", result.getRequestId());
                mIndex++;
                // The full key, including "image/", is kept here; the final loop strips the folder
                // part.
                picList.add(request.getObjectKey());
                if (mIndex < picarr.size()) {
                    uploadData(picarr.get(mIndex));
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < picList.size(); i++) {
                        String path = picList.get(i);
                        // Takes the text after the first "/", so "image/abc.png" becomes
                        // "abc.png".
                        String fileName = path.substring(path.indexOf("/") + 1);
                        sb.append(fileName).append(",");
                    }
                    // Drops the trailing comma, giving "a.png,b.png,c.png" for three uploads.
                    pics = sb.substring(0, sb.length() - 1);

                    postResume.picarr = pics;
                    postResume.execute(context);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the chain: mIndex is not advanced and PostResume is never sent.
                        showDialog.dismiss();
                        UtilToast.show(context, "图片上传失败");
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    private List<String> picList = new ArrayList<>();


    /**
     * 生成图片在OSS上的文件名：前缀 + 日期 + 当前时间戳 + ".png"
     *
     * @param strUserCode 文件名前缀
     * @return
     */
    private String getImageObjectKey(String strUserCode) {
        // Key name from the prefix, the current date as yyyyMMdd and the current milliseconds.
        Date d = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return strUserCode + df.format(d) + System.currentTimeMillis() + ".png";
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed first. The camera and album buttons then start the base class
            // flows; any other id only closes it.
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

    /**
     * Copies in 1 KB chunks only when the source exists; any exception is printed and ignored, so
     * the caller can't tell a copy failed.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteRead);
                }
                inStream.close();
            }
        } catch (Exception e) {
            System.out.println("复制文件操作出错");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same branches as the title back button, except that onToPay here also finishes this
        // activity.
        if (isFirst.equals("no")) {
            try {
                ((HomeFragment.CallBack) getAppCallBack(HomeFragment.class)).onRefreshHomeIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if (isFirst.equals("yes")) {
            PayDialog payDialog = new PayDialog(context) {
                @Override
                public void onToPay() {
                    startActivity(new Intent(ChangeJobWantActivity.this, NavigationActivity.class));
                    finish();
                    dismiss();
                }
            };
            payDialog.show();
        }
    }

    /**
     * Downloads each remote photo through Glide's cache in the background, then copies each file
     * into BaseApplication.app_folder and appends the copy's path to photo_list.
     */
    private class GetImageCacheTask extends AsyncTask<ArrayList<String>, Void, ArrayList<File>> {

        private final Context context;
        private ArrayList<String> localUrl;

        public GetImageCacheTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<File> doInBackground(ArrayList<String>... params) {
            ArrayList<String> imgUrl = params[0];
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < imgUrl.size(); i++) {
                try {
                    // get() blocks, which is allowed here because doInBackground runs off the main
                    // thread.
                    File file = Glide.with(context).load(imgUrl.get(i)).downloadOnly(100, 100).get();
                    files.add(file);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
            localUrl = imgUrl;
            return files;
        }

        @Override
        protected void onPostExecute(ArrayList<File> result) {
            // Nothing is added when the result or photo_list is null.
            if (result == null || photo_list == null) {
                return;
            }
            for (int i = 0; i < result.size(); i++) {
                String url = localUrl.get(i);
                String path = result.get(i).getPath();
                // The file name at index i comes from the URL at index i: ".../b.jpg" becomes
                // app_folder + milliseconds + "b.jpg".
                String lastPath = BaseApplication.app_folder + System.currentTimeMillis() + url.substring(url.lastIndexOf("/") + 1);
                copyFile(path, lastPath);
                photo_list.add(lastPath);
            }
            addPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Avatar counterpart of GetImageCacheTask. Exceptions are swallowed, and a null file leaves
     * avatar as the remote URL.
     */
    private class GetImageCacheTask1 extends AsyncTask<String, Void, File> {

        private final Context context;
        private String localPath;

        public GetImageCacheTask1(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            localPath = imgUrl;
            File file = null;
            try {
                file = Glide.with(context).load(imgUrl).downloadOnly(100, 100).get();
            } catch (Exception e) {
            }
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                String path = result.getPath();
                // No timestamp prefix here, so the copy is named after the URL's last path
                // segment.
                String localUrl = BaseApplication.app_folder + localPath.substring(localPath.lastIndexOf("/") + 1);
                copyFile(path, localUrl);
                avatar = localUrl;
            }
        }
    }

    /**
     * Callback type behind the static refreshListener; setPhoto receives picked photo paths.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> path);
    }


    /**
     * Registered with setAppCallBack in onCreate to receive choices from the work type and city
     * screens.
     */
    public class CallBack implements AppCallBack {
        public void setWorkText(List<String> list, String id) {
            // Replaces both parallel lists with the new names and takes the given id as jobId.
            workList.clear();
            work.clear();
            for (int i = 0; i < list.size(); i++) {
                WorkModel model = new WorkModel();
                model.name = list.get(i);
                workList.add(model);
                work.add(list.get(i));
            }
            jobId = id;

            kindOfWorkAdapter.notifyDataSetChanged();
            agv_kind_of_work.setVisibility(View.VISIBLE);
        }

        public void setTargetCity(String city, String id) {
            // With no extra cities, the pick simply becomes the home city. Otherwise an id equal
            // to the current cityId shows "已选择该城市", and any other id becomes the new home city.
            if (listCity.size() == 0) {
                tv_target_city.setText(city);
                cityId = id;
            } else {
                for (int i = 0; i < listCity.size(); i++) {
                    if (id.equals(cityId)) {
                        UtilToast.show(context, "已选择该城市");
                    } else {
                        tv_target_city.setText(city);
                        cityId = id;
                    }
                }
            }
        }

        /**
         * The new city is added first and removed again if it is the home city (cityId, which
         * may still be null) or already in the list.
         */
        public void setAllopatryCity(String city, String id) {
            AddAllopatryModel model = new AddAllopatryModel();
            model.city = city;
            model.id = id;
            listCity.add(model);
            wannerCityAdapter.notifyDataSetChanged();

            for (int i = 0; i < listCity.size(); i++) {
                // With extras [A(1), B(2)], adding id 2 makes the list [A, B, B']. At i = 1, B
                // matches and 1 < 2, so the last entry is removed. The i < size - 1 test keeps the
                // new entry from matching itself.
                if (id.equals(cityId) || (i < listCity.size() - 1 && id.equals(listCity.get(i).id))) {
                    listCity.remove(listCity.size() - 1);
                    UtilToast.show(context, "已选择该城市");
                    break;
                }
            }
            // Makes sure the extra city grid is visible once a city has been picked.
            agv_wanner_city.setVisibility(View.VISIBLE);

        }
    }
}
