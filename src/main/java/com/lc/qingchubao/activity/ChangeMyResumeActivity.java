/*
 * Lets the user edit an existing job-seeker resume. On create it requests the reminder text and
 * the saved resume, and fills the form from the response. It then checks the form and posts it as
 * a save request. The saved avatar and work photos are first turned into local files through
 * BitmapUtils so they can be uploaded later, and the avatar can also be replaced through the
 * camera or the album. Work kinds, the home city and extra target cities come back from other
 * screens through the CallBack registered with setAppCallBack. Photos from the image selector
 * arrive in onActivityResult or through the static refreshListener. The shared lists photo_list,
 * workList and listCity back the grid adapters and also feed the save request.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddPicAdapter;
import com.lc.qingchubao.adapter.KindOfWorkAdapter;
import com.lc.qingchubao.adapter.WannerCityAdapter;
import com.lc.qingchubao.conn.GetKindlyRemind;
import com.lc.qingchubao.conn.PostMyResume;
import com.lc.qingchubao.conn.PostMyResumeSave;
import com.lc.qingchubao.model.AddAllopatryModel;
import com.lc.qingchubao.model.WorkModel;
import com.lc.qingchubao.util.BitmapUtils;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.lc.qingchubao.widget.LimitEditText;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//修改简历
public class ChangeMyResumeActivity extends AppPictureActivity implements View.OnClickListener {
    /**
     * Fields marked with BoundView are filled in by id from the layout. onCreate uses them right
     * after setContentView, so the binding must be finished by then.
     */
    @BoundView((R.id.rl_title_back))
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    //修改简历部分
    private SelectPicPopWindow selectPicPopWindow;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    @BoundView(R.id.ll_sex_male)
    private LinearLayout ll_sex_male;
    @BoundView(R.id.ll_sex_female)
    private LinearLayout ll_sex_female;
    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;
    @BoundView(R.id.img_sex_male)
    private ImageView img_sex_male;
    @BoundView(R.id.img_sex_female)
    private ImageView img_sex_female;
    @BoundView(R.id.ll_kind_of_work)
    private LinearLayout ll_kind_of_work;
    @BoundView(R.id.tv_kind_of_work)
    private TextView tv_kind_of_work;
    @BoundView(R.id.ll_target_city)
    private LinearLayout ll_target_city;
    @BoundView(R.id.ll_wanner_city)
    private LinearLayout ll_wanner_city;
    @BoundView(R.id.agv_kind_of_work)
    private AppAdaptGrid agv_kind_of_work;
    @BoundView(R.id.tv_target_city)
    private TextView tv_target_city;
    @BoundView(R.id.agv_wanner_city)
    private AppAdaptGrid agv_wanner_city;
    @BoundView(R.id.agv_good_at_cook)
    private AppAdaptGrid agv_good_at_cook;
    @BoundView(R.id.tv_next)
    private TextView tv_next;
    @BoundView(R.id.tv_num_count)
    private TextView tv_num_count;
    /**
     * The limit is counted in calculateLength units, where ASCII characters weigh half. That
     * allows about 400 ASCII characters or 200 other characters. The "/200" shown in setLeftCount
     * is written as a separate literal.
     */
    private static final int MAX_NUMBER = 200;
    @BoundView(R.id.et_job_wanted_name)
    private EditText et_job_wanted_name;
    @BoundView(R.id.et_job_wanted_phone)
    private EditText et_job_wanted_phone;
    @BoundView(R.id.et_job_wanted_age)
    private EditText et_job_wanted_age;
    @BoundView(R.id.et_job_wanted_work_age)
    private EditText et_job_wanted_work_age;
    @BoundView(R.id.et_job_wanted_native_place)
    private EditText et_job_wanted_native_place;
    @BoundView(R.id.et_job_wanted_nation)
    private EditText et_job_wanted_nation;
    @BoundView(R.id.et_cuisine)
    private EditText et_cuisine;
    @BoundView(R.id.et_self_evaluate)
    private LimitEditText et_self_evaluate;
    private WannerCityAdapter wannerCityAdapter;
    private KindOfWorkAdapter kindOfWorkAdapter;
    /**
     * Holds only the extra target cities; the home city lives in cityId and is always the first
     * entry of the region string built on save.
     */
    private List<AddAllopatryModel> listCity = new ArrayList<>();
    private List<PostMyResume.Region> regionList = new ArrayList<>();
    /**
     * Holds display names only, for the work-kind grid; the matching ids travel separately in
     * jobId.
     */
    private List<WorkModel> workList = new ArrayList<>();
    private List<PostMyResume.Job> jobList = new ArrayList<>();
    /**
     * Entries are either local file paths or, right after loading, full image URLs that are later
     * swapped for local files.
     */
    private List<String> photo_list = new ArrayList<>();
    private List<PostMyResume.Picurls> picurlsList = new ArrayList<>();
    /**
     * Set to the photo count plus one whenever photos are added, e.g. 3 photos give "4". At save
     * time the photos plus the avatar make up picarr.
     */
    private String picnum = "0";
    private String type;
    private AddPicAdapter addPicAdapter;
    /**
     * Home city id, taken from the loaded resume's region_id or from CallBack.setTargetCity. The
     * save request uses it both as region_id and as the head of region.
     */
    private String cityId;
    /**
     * Id string sent as job_id, taken from info.job2 on load or from the id passed to setWorkText.
     */
    private String jobId;
    /**
     * Rebuilt from scratch on every save attempt that passes the checks.
     */
    private List<File> picarr = new ArrayList<>();
    @BoundView(R.id.tv_kindly_reminder)
    private TextView tv_kindly_reminder;
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;
    @BoundView(R.id.tv_add_pic)
    private TextView tv_add_pic;
    private String resume_id;
    /**
     * "1" for male and "2" for female. It is copied into postMyResumeSave.sex as soon as a sex is
     * clicked, not at save time.
     */
    private String sex;
    /**
     * Static so another screen can hand photo paths back. The anonymous instance set in onCreate
     * refers to this activity, and each new onCreate replaces it.
     */
    public static RefreshListener refreshListener;
    private String avatar;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are used only after setContentView, addPicAdapter is created
        // in setValue before refreshListener can use it, and the default sex is set before the
        // loaded resume can override it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_jobwant);
        tv_title_name.setText("修改简历");
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        setValue();
        refreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> path) {
                // Adds the received paths, then sets the adapter again so the grid redraws with
                // the new list size.
                Log.e("TAG", "path=" + path);
                photo_list.addAll(path);
                // For example, if 2 photos are already present and 3 arrive, photo_list has 5
                // entries and picnum becomes "6".
                picnum = "" + (photo_list.size() + 1);
                agv_good_at_cook.setAdapter(addPicAdapter);
                if (photo_list.size() > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                }
            }
        };
        // postMyResumeSave is a field initialised at construction, so it already exists when this
        // click handler writes the sex into it.
        onClick(ll_sex_male);       //默认是男生
        // The callback is registered before any other screen can be opened, so work-kind and city
        // choices made there reach this activity.
        setAppCallBack(new CallBack());
        getKindlyRemind.type = "1";
        getKindlyRemind.execute(this);
        // The resume is looked up by the stored user id; its response fills the form through
        // postMyResume's onSuccess.
        postMyResume.user_id = BaseApplication.BasePreferences.readUID();
        postMyResume.execute(this);
    }

    private void initView() {
        ll_sex_male.setOnClickListener(this);
        ll_sex_female.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        ll_kind_of_work.setOnClickListener(this);
        ll_target_city.setOnClickListener(this);
        ll_wanner_city.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // Long click is turned off on the self-evaluation box, and the cursor starts at the end.
        // The watcher that enforces MAX_NUMBER is attached before setLeftCount draws the first
        // count, e.g. "0/200" for an empty box.
        et_self_evaluate.clearFocus();
        et_self_evaluate.setLongClickable(false);
        et_self_evaluate.setSelection(et_self_evaluate.length());
        et_self_evaluate.addTextChangedListener(mTextWatcher);
        setLeftCount();
        // Both branches clear the hint, so after the first focus change the box shows no hint at
        // all.
        et_self_evaluate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_self_evaluate.setHint("");
                } else {
                    et_self_evaluate.setHint("");
                }
            }
        });
        // The add tile opens the city chooser with "changeResume" in the "city" extra. The
        // target-city row instead passes an empty "city" and the current city name as its title.
        wannerCityAdapter = new WannerCityAdapter(context, listCity) {

            @Override
            public void onChoose() {
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "changeResume").putExtra("title", "").putExtra("reg_id", ""));
            }

            @Override
            public void deleteCity(int pos) {
                // Removes by grid position. The else branch runs only on an empty list, where
                // clear changes nothing and just redraws.
                if (listCity.size() > 0) {
                    listCity.remove(pos);
                    Log.e("dr", "list.size() = " + listCity.size());
                    wannerCityAdapter.notifyDataSetChanged();
                } else {
                    listCity.clear();
                    wannerCityAdapter.notifyDataSetChanged();
                }

            }
        };
        agv_wanner_city.setAdapter(wannerCityAdapter);
        // Same pattern as the city grid. The add tile opens the work-kind screen, whose choice
        // replaces workList through CallBack.setWorkText.
        kindOfWorkAdapter = new KindOfWorkAdapter(context, workList) {
            @Override
            public void onChoose() {
                startActivity(new Intent(context, KindOfWorkActivity.class));
            }

            @Override
            public void deleteWork(int pos) {
                if (workList.size() > 0) {
                    workList.remove(pos);
                    Log.e("dr", "list.size() = " + workList.size());
                    kindOfWorkAdapter.notifyDataSetChanged();
                } else {
                    workList.clear();
                    kindOfWorkAdapter.notifyDataSetChanged();
                }
            }
        };
        agv_kind_of_work.setAdapter(kindOfWorkAdapter);
    }

    //显示已输入的长度
    private void setLeftCount() {
        // Shows the rounded weighted length, not the raw character count. For example, 5 ASCII
        // letters show "3/200", because 2.5 rounds up.
        tv_num_count.setText(String.valueOf((getInputCount())) + "/200");

    }

    private long getInputCount() {
        return calculateLength(et_self_evaluate.getText().toString());
    }

    //双字节
    public static int getWordCount(String s) {
        // Each character outside 0x00 to 0xff is replaced by two asterisks before measuring, so
        // "ab中" gives 4.
        return s.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * Trims the self-evaluation text back under MAX_NUMBER after each edit, removing characters
     * just before the cursor.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 获取光标位置
            editStart = et_self_evaluate.getSelectionStart();
            // The cursor positions are read before trimming, because each removed character moves
            // them one place to the left.
            editEnd = et_self_evaluate.getSelectionEnd();
            // 先去掉监听器，否则会出现栈溢出
            et_self_evaluate.removeTextChangedListener(mTextWatcher);
            //注意这里只能每次都对整个EditText的内容求长度, 不能对删除的单个字符求长度
            //因为是中英混合, 单个字符而言, calculateLength函数都会返回1
            while (calculateLength(s.toString()) > MAX_NUMBER) {
                //当输入字符个数超过限制的大小时, 进行截断操作
                s.delete(editStart - 1, editEnd);
                // For example, with 200 CJK characters already present, typing one more at the end
                // gives 201. One delete brings the length back to 200, and the cursor moves back
                // by one.
                editStart--;
                editEnd--;
            }
            // Runs while the listener is detached, so this setText does not call afterTextChanged
            // again. The saved cursor position is then put back.
            et_self_evaluate.setText(s);
            et_self_evaluate.setSelection(editStart);
            // 恢复监听器
            et_self_evaluate.addTextChangedListener(mTextWatcher);
            setLeftCount();
        }
    };

    /**
     * Characters with codes 1 to 126 count 0.5, and all others, including 0 and 127, count 1. The
     * sum is rounded: "ab中" gives 2, and "abc" gives 1.5, which rounds to 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        // Math.round on a double rounds halves upward, so 200.5 becomes 201. That means 401 ASCII
        // characters are over the limit, while 400 are not.
        return Math.round(len);
    }

    private void setValue() {
        // Adapter for the work-photo grid, backed directly by photo_list, so changes to the list
        // show after notifyDataSetChanged.
        addPicAdapter = new AddPicAdapter(context, photo_list) {
            @Override
            public void onPhoto() {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // Caps the selector at eight photos in total; for example, with 3 already chosen,
                // up to 5 more can be picked.
                intent.putExtra("max_select_count", 8 - photo_list.size());
                intent.putExtra("select_count_mode", 1);
                // Request code 1000 is the one onActivityResult checks for.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void deletePhoto(int pos) {
                // Removing a photo keeps the prompt hidden. The last photo goes through the else
                // branch, which shows the prompt again.
                if (photo_list.size() - 1 > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                    photo_list.remove(pos);
                    Log.e("dr", "list.size() = " + photo_list.size());
                    // For example, removing one of 4 photos leaves 3 and sets picnum to "4".
                    picnum = "" + (photo_list.size() + 1);
                    addPicAdapter.notifyDataSetChanged();
                } else {
                    photo_list.clear();
                    addPicAdapter.notifyDataSetChanged();
                    tv_add_pic.setVisibility(View.VISIBLE);
                }
            }
        };
        agv_good_at_cook.setAdapter(addPicAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the base picture activity first; only a RESULT_OK with code 1000 is
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == 1000){
                // The selector returns its chosen paths under "select_result". They are appended
                // after any photos already in the list.
                List<String> path = data.getStringArrayListExtra("select_result");
                photo_list.addAll(path);
                Log.e("dr", "path====" + path.toString());
                picnum = "" + (photo_list.size() + 1);
                addPicAdapter.notifyDataSetChanged();
                if (photo_list.size() > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                }
            }
        }

    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed first, then the base class's camera or album flow starts.
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCamera(null);
                    break;

                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;

            }
        }

    };

    @Override
    protected AppCrop getCrop() {
        // Overrides used by the picture base class: cropping is turned on, photos go to a
        // qingchubao folder on external storage, and the finished image path arrives in
        // resultPhotoPath.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String absolutePath) {
        // Shows the picked file, records it as the avatar to upload, and hides the prompt. The
        // avatar check in the save handler looks at that prompt's visibility.
        img_avatar.setImageURI(Uri.parse("file:///" + absolutePath));
        avatar = absolutePath;
        GlideLoader.getInstance().get(this,absolutePath,img_avatar,"normal");
        tv_add_avatar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
                // The popup sits at the bottom centre of the root layout, and its two buttons are
                // handled by itemsOnClick.
                selectPicPopWindow = new SelectPicPopWindow(ChangeMyResumeActivity.this, itemsOnClick);
                //显示窗口
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_kind_of_work:
                startActivity(new Intent(context, KindOfWorkActivity.class));
                break;
            case R.id.ll_target_city:
                // Passes the current target city text as the title; the chosen city comes back
                // through CallBack.setTargetCity.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "").putExtra("title", tv_target_city.getText().toString()).putExtra("reg_id", ""));
                break;
            case R.id.ll_sex_male:
                // The selected and unselected icons are swapped, so only one sex appears chosen at
                // a time.
                img_sex_male.setImageResource(R.mipmap.hq);
                img_sex_female.setImageResource(R.mipmap.hq2);
                sex = "1";
                postMyResumeSave.sex = sex;
                break;
            case R.id.ll_sex_female:
                img_sex_male.setImageResource(R.mipmap.hq2);
                img_sex_female.setImageResource(R.mipmap.hq);
                sex = "2";
                postMyResumeSave.sex = sex;
                break;
            // Each check stops at the first failure and shows a toast. The order is city, avatar,
            // name, phone and its format, age, a zero age, work age, work age below age, a "00"
            // work age, native place, nation, work kind, photos and self-evaluation.
            case R.id.tv_next:
                String age = et_job_wanted_age.getText().toString();
                String workAge = et_job_wanted_work_age.getText().toString();
                if (TextUtils.isEmpty(tv_target_city.getText().toString())) {
                    UtilToast.show(context, "请选择所在城市");

                } else if (tv_add_avatar.getText().toString().equals("上传头像") && tv_add_avatar.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请添加头像");
                } else if (TextUtils.isEmpty(et_job_wanted_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入姓名");
                } else if (TextUtils.isEmpty(et_job_wanted_phone.getText().toString())) {
                    UtilToast.show(context, "请输入联系电话");
                } else if (!UtilMatches.checkMobile(et_job_wanted_phone.getText().toString())) {
                    UtilToast.show(context, "联系电话格式错误");
                } else if (TextUtils.isEmpty(et_job_wanted_age.getText().toString())) {
                    UtilToast.show(context, "请输入年龄");
                } else if (et_job_wanted_age.getText().toString().equals("0") || et_job_wanted_age.getText().toString().equals("00")) {
                    UtilToast.show(context, "请输入正确年龄");
                } else if (TextUtils.isEmpty(et_job_wanted_work_age.getText().toString())) {
                    UtilToast.show(context, "请输入工龄");
                } else {
                    // Work age must be strictly below age; for example, age 30 with work age 30 is
                    // rejected and 29 passes.
                    if (Integer.parseInt(workAge) > Integer.parseInt(age) || Integer.parseInt(workAge) == Integer.parseInt(age)) {
                        UtilToast.show(context, "工龄不能大于或等于年龄");
                    } else if (et_job_wanted_work_age.getText().toString().equals("00")) {
                        UtilToast.show(context, "请输入正确工龄");
                    } else if (TextUtils.isEmpty(et_job_wanted_native_place.getText().toString().trim())) {
                        UtilToast.show(context, "请输入籍贯");
                    } else if (TextUtils.isEmpty(et_job_wanted_nation.getText().toString().trim())) {
                        UtilToast.show(context, "请输入民族");
                    } else if (workList.size() == 0) {
                        UtilToast.show(context, "请选择工种");
                    } else {
                        if (tv_add_pic.getText().toString().equals("上传照片") && tv_add_pic.getVisibility() == View.VISIBLE) {
                            UtilToast.show(context, "请添加作品图片");
                        } else if (TextUtils.isEmpty(et_self_evaluate.getText().toString().trim())) {
                            UtilToast.show(context, "请输入自我评价");
                        } else {
                            // Photos are added first and the avatar last, so the avatar file is at
                            // index photo_list.size() in picarr.
                            picarr.clear();
                            for (int i = 0; i < photo_list.size(); i++) {
                                picarr.add(new File(photo_list.get(i)));
                            }
                            picarr.add(new File(avatar));
                            // Builds the home city followed by each extra city. For example,
                            // cityId "5" with extras 7 and 9 gives "5,7,9", and with no extras
                            // just "5".
                            StringBuffer sb = new StringBuffer();
                            if (listCity.size() == 0) {
                                sb.append(cityId);
                            } else {
                                sb.append(cityId);
                                for (int i = 0; i < listCity.size(); i++) {
                                    sb.append("," + listCity.get(i).id);
                                }
                            }
                            // The sex is not copied here because the sex click handlers already
                            // wrote it.
                            postMyResumeSave.user_id = BaseApplication.BasePreferences.readUID();
                            postMyResumeSave.nick_name = et_job_wanted_name.getText().toString().trim();
                            postMyResumeSave.mobile = et_job_wanted_phone.getText().toString();
                            postMyResumeSave.age = et_job_wanted_age.getText().toString();
                            postMyResumeSave.seniority = et_job_wanted_work_age.getText().toString();
                            postMyResumeSave.native_place = et_job_wanted_native_place.getText().toString().trim();
                            postMyResumeSave.nation = et_job_wanted_nation.getText().toString().trim();
                            postMyResumeSave.cuisine = et_cuisine.getText().toString().trim();
                            postMyResumeSave.job_id = jobId;
                            postMyResumeSave.region_id = cityId;
                            postMyResumeSave.region = sb.toString();
                            postMyResumeSave.picNum = picnum;
                            postMyResumeSave.brief = et_self_evaluate.getText().toString().trim();
                            postMyResumeSave.picarr = picarr;
                            // The outcome arrives in postMyResumeSave's onSuccess or onFail.
                            postMyResumeSave.execute(context);
                        }
                    }
                }
                break;
        }
    }

    // 工种、目标城、异地城市回调
    public class CallBack implements AppCallBack {
        public void setWorkText(List<String> strings, String id) {
            // The previous names are dropped, so the grid shows only the latest selection; its ids
            // come as one string and replace jobId.
            workList.clear();
            for (int i = 0; i < strings.size(); i++) {
                WorkModel workModel = new WorkModel();
                workModel.name = strings.get(i);
                workList.add(workModel);
                Log.e("dr", "aaaaa" + strings.get(i));
            }
            jobId = id;
            kindOfWorkAdapter.notifyDataSetChanged();
            agv_kind_of_work.setVisibility(View.VISIBLE);
        }

        public void setTargetCity(String city, String id) {
            // The text and cityId are set before the loop. Inside it, a toast appears for each
            // extra city with the same id, while the other extra cities set the same values again.
            tv_target_city.setText(city);
            cityId = id;
            if (listCity.size() == 0){
                tv_target_city.setText(city);
                cityId = id;
            }else {
                for (int i = 0; i < listCity.size(); i++) {
                    if (id.equals(listCity.get(i).id)){
                        UtilToast.show(context,"已选择该城市");
                    }else {
                        tv_target_city.setText(city);
                        cityId = id;
                    }
                }
            }
        }

        public void setAllopatryCity(String city, String id) {
            AddAllopatryModel model = new AddAllopatryModel();
            model.city = city;
            model.id = id;
            // The new city is always appended, then only the first two entries are compared. For
            // example, [A] plus A gives [A, A], which is cut back to [A], while [A, B] plus B
            // keeps both B entries.
            listCity.add(model);
            Log.e("dr", "listCity===" + listCity.size());
            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.size() > 1 && listCity.get(0).id.equals(listCity.get(1).id)) {
                    listCity.remove(1);
                }
            }
            wannerCityAdapter.notifyDataSetChanged();
            agv_wanner_city.setVisibility(View.VISIBLE);
        }
    }

    //温馨提示接口
    private GetKindlyRemind getKindlyRemind = new GetKindlyRemind(new AsyCallBack<GetKindlyRemind.KindlyRemindInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetKindlyRemind.KindlyRemindInfo kindlyRemindInfo) throws Exception {
            // Fills the reminder text from the response content.
            tv_kindly_reminder.setText(kindlyRemindInfo.content);
        }

    });
    //修改简历保存
    private PostMyResumeSave postMyResumeSave = new PostMyResumeSave(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            // On success the server's message is shown, and MyResumeActivity's registered callback
            // is asked to refresh. The screen then closes.
            super.onSuccess(toast, type, o);
            UtilToast.show(context, toast);
            try {
                // The lookup and cast sit inside the try, so a missing or different callback is
                // only logged and finish still runs.
                MyResumeActivity.CallBack callBack = (MyResumeActivity.CallBack) getAppCallBack(MyResumeActivity.class);
                callBack.OnRefreshMyResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            // On failure only the message is shown, and the form stays open for another try.
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });
    private PostMyResume postMyResume = new PostMyResume(new AsyCallBack<PostMyResume.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMyResume.Info info) throws Exception {
            // Shown until the saved avatar has been fetched into a local file, which hides it;
            // until then avatar holds no file to upload.
            tv_add_avatar.setVisibility(View.VISIBLE);
            // Goes through onClick so the icons, the sex field and the save request stay in step.
            // Any other value keeps the default male.
            if (info.sex.equals("1")){
                onClick(ll_sex_male);
            }else if (info.sex.equals("2")){
                onClick(ll_sex_female);
            }
            // The region name is shown in the text view, while its id becomes cityId.
            tv_target_city.setText(info.region_id2);
            cityId = info.region_id;
            et_job_wanted_name.setText(info.nick_name);
            et_job_wanted_age.setText(info.age);
            et_job_wanted_phone.setText(info.mobile);

            et_job_wanted_work_age.setText(info.seniority);
            et_job_wanted_native_place.setText(info.native_place);
            et_job_wanted_nation.setText(info.nation);
            et_cuisine.setText(info.cuisine);
            // Setting this text passes through the watcher, so a brief over MAX_NUMBER is trimmed.
            et_self_evaluate.setText(info.brief);
            // The loaded work names are appended to workList as display models, with one WorkModel
            // per job entry.
            jobList.addAll(info.jobList);
            for (int i = 0; i < jobList.size(); i++) {
                WorkModel workModel = new WorkModel();
                workModel.name = jobList.get(i).job;
                workList.add(workModel);
                Log.e("dr", "worklist ====>>>>" + workList.get(i));
            }
            // jobId comes from the separate job2 field, not from the job entries above.
            jobId = info.job2;
            kindOfWorkAdapter.notifyDataSetChanged();
            agv_kind_of_work.setVisibility(View.VISIBLE);
           regionList.addAll(info.regionList);
            // The first region is the home city (cityId); the rest are the extra cities.
            for (int i = 1; i < regionList.size(); i++) {
                AddAllopatryModel allopatryModel = new AddAllopatryModel();
                allopatryModel.city = regionList.get(i).region;
                allopatryModel.id = regionList.get(i).region_id;
                listCity.add(allopatryModel);
            }
            wannerCityAdapter.notifyDataSetChanged();
            // The avatar URL is turned into a local file first. If no file comes back, or onError
            // fires, avatar stays unset and the prompt stays visible.
            final List<String> imgList = new ArrayList<>();
            imgList.add(info.avatar);
            BitmapUtils.compressBitmapForInternet(imgList, new BitmapUtils.OnSaveBitmip() {
                        @Override
                        public void onSuccess(String msg, final List<String> list) {
                            // The result is handled on the UI thread because it updates views and
                            // the avatar field.
                            ChangeMyResumeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list.size() == 0) {
                                        tv_add_avatar.setVisibility(View.VISIBLE);
                                    } else {
                                        avatar = list.get(0);
                                        GlideLoader.getInstance().get(context, list.get(0), img_avatar, "normal");
                                        tv_add_avatar.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    }
            );
            for (int i = 0; i < info.picurls.size(); i++) {
                // Each relative picture path becomes a full URL by prefixing a fixed server
                // address, so the grid can show it before the local copies exist.
                String url = "http://203.0.113.1/" + info.picurls.get(i).pic;
                photo_list.add(url);
            }
            // Shows the add-photo prompt only when the resume has no pictures, which makes the
            // photo check block the save.
            if (info.picurls.size() == 0) {
                tv_add_pic.setVisibility(View.VISIBLE);
            } else {
                tv_add_pic.setVisibility(View.GONE);
            }
            // Replaces the URLs with the returned local paths so the save can build File objects
            // from them. For example, 3 files set picnum to "4".
            BitmapUtils.compressBitmapForInternet(photo_list, new BitmapUtils.OnSaveBitmip() {
                @Override
                public void onSuccess(String msg, final List<String> list) {
                    ChangeMyResumeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photo_list.clear();
                            photo_list.addAll(list);
                            Log.e("Bitmap", list.toString());
                            picnum = "" + (photo_list.size() + 1);
                            addPicAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String msg) {

                }
            });
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });
    /**
     * An inner class, so each instance belongs to one activity instance. setPhoto receives the
     * picked paths to add to the grid.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> photo);
    }
}
