/*
 * Collects a job seeker's resume (avatar, sex, contact and personal fields, job types, a main city
 * plus extra cities, work photos and a self-description of at most 200 characters) and submits it
 * through PostResume. onCreate starts a default-city lookup and a reminder-text request; for a
 * logged-in user PostMyTpye then decides whether an existing resume is loaded read-only through
 * PostMyResume or the form is made editable by initView, while a guest gets initView at once. The
 * CallBack passed to setAppCallBack and the static refreshListener accept job types, cities and
 * photo paths, filling the shared lists listCity, workList and photo_list that the grid adapters
 * display. The next button validates the fields in a fixed order, then either posts the resume or,
 * for a guest, hands every value to RegisterActivity in a Bundle.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddPicAdapter;
import com.lc.qingchubao.adapter.MyResumePicAdapter;
import com.lc.qingchubao.adapter.AddPicWithoutEditAdapter;
import com.lc.qingchubao.adapter.KindOfWorkAdapter;
import com.lc.qingchubao.adapter.KindOfWorkWithoutEditAdapter;
import com.lc.qingchubao.adapter.WannerCityAdapter;
import com.lc.qingchubao.adapter.WannerCityWithoutEditAdapter;
import com.lc.qingchubao.conn.GetKindlyRemind;
import com.lc.qingchubao.conn.PostCustomCity;
import com.lc.qingchubao.conn.PostMyResume;
import com.lc.qingchubao.conn.PostMyTpye;
import com.lc.qingchubao.conn.PostResume;
import com.lc.qingchubao.dialog.MyResumeDialog;
import com.lc.qingchubao.model.AddAllopatryModel;
import com.lc.qingchubao.model.WorkModel;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:求职
 */
public class JobWantedActivity extends AppPictureActivity implements View.OnClickListener, View.OnTouchListener {

    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;//返回键
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;//标题
    @BoundView(R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(R.id.tv_title_right)
    private TextView tv_title_right;
    @BoundView(R.id.img_avatar)
    private ImageView img_avatar;//头像
    /**
     * Besides the label, its visibility is the "no avatar yet" flag: the submit check rejects the
     * form while it still reads 上传头像 and is visible, and resultPhotoPath hides it.
     */
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;//上传头像
    @BoundView(R.id.img_sex_male)
    private ImageView img_sex_male;//男
    @BoundView(R.id.ll_sex_male)
    private LinearLayout ll_sex_male;//男
    @BoundView(R.id.img_sex_female)
    private ImageView img_sex_female;//女
    @BoundView(R.id.ll_sex_female)
    private LinearLayout ll_sex_female;//女
    @BoundView(R.id.ll_kind_of_work)
    private LinearLayout ll_kind_of_work;//工种
    @BoundView(R.id.agv_kind_of_work)
    private AppAdaptGrid agv_kind_of_work;//工种
    @BoundView(R.id.ll_target_city)
    private LinearLayout ll_target_city;//目标城市
    @BoundView(R.id.agv_wanner_city)
    private AppAdaptGrid agv_wanner_city;//目标城市
    /**
     * Holds the main city name; it is set by the default-city lookup, by a loaded resume and by
     * CallBack.setTargetCity, and an empty value blocks submission.
     */
    @BoundView(R.id.tv_target_city)
    private TextView tv_target_city;//所在城市
    @BoundView(R.id.et_job_wanted_name)
    private EditText et_job_wanted_name;//姓名
    @BoundView(R.id.et_job_wanted_phone)
    private EditText et_job_wanted_phone;//联系电话
    @BoundView(R.id.et_job_wanted_age)
    private EditText et_job_wanted_age;//年龄
    @BoundView(R.id.et_job_wanted_work_age)
    private EditText et_job_wanted_work_age;//工龄
    @BoundView(R.id.et_job_wanted_native_place)
    private EditText et_job_wanted_native_place;//籍贯
    @BoundView(R.id.et_job_wanted_nation)
    private EditText et_job_wanted_nation;//民族
    @BoundView(R.id.et_cuisine)
    private EditText et_cuisine;//菜系
    /**
     * Its visibility doubles as the "no work photos" flag read by the submit validation; the photo
     * callbacks hide it when photos exist and show it again when the last one is deleted.
     */
    @BoundView(R.id.tv_add_pic)
    private TextView tv_add_pic;//上传图片
    @BoundView(R.id.et_self_evaluate)
    private LimitEditText et_self_evaluate;//自我评价
    @BoundView(R.id.tv_num_count)
    private TextView tv_num_count;//计数
    @BoundView(R.id.agv_good_at_cook)
    private AppAdaptGrid agv_good_at_cook;//作品图片
    @BoundView(R.id.tv_kindly_reminder)
    private TextView tv_kindly_reminder;//友情提示
    @BoundView(R.id.tv_next)
    private TextView tv_next;//下一步
    /**
     * Root layout used as the anchor when the avatar source popup is shown at the bottom of the
     * screen.
     */
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;

    /**
     * Each grid has an editable adapter, built in initView or setValue, and a read-only variant
     * built in setUneditable; both share the same backing list, so which one is attached decides
     * only how taps behave.
     */
    private KindOfWorkAdapter kindOfWorkAdapter;//工种类型
    private KindOfWorkWithoutEditAdapter kindOfWorkWithoutEditAdapter;//工种类型
    private AddPicWithoutEditAdapter addPicWithoutEditAdapter;//添加图片
    private AddPicAdapter addPicAdapter;//添加图片
    private MyResumePicAdapter myResumePicAdapter;//添加图片
    private WannerCityAdapter wannerCityAdapter;//目标城市
    private WannerCityWithoutEditAdapter wannerCityWithoutEditAdapter;//目标城市
    /**
     * Id of the main city; it is sent as region_id and always leads the comma-joined region string
     * built at submit.
     */
    private String cityId;//地区id
    /**
     * Job id string, replaced whenever CallBack.setWorkText or a loaded resume supplies one; it is
     * sent as job_id and handed to KindOfWorkActivity.
     */
    private String jobId;//职位id
    /**
     * Extra target cities beyond the main one; setAllopatryCity keeps the main city and duplicates
     * out of its first two positions.
     */
    private List<AddAllopatryModel> listCity = new ArrayList<>();//添加地区
    private List<PostMyResume.Region> regionList = new ArrayList<>();//添加地区
    /**
     * Shared by kindOfWorkAdapter and kindOfWorkWithoutEditAdapter; an empty list blocks
     * submission.
     */
    private List<WorkModel> workList = new ArrayList<>();//工种选择
    private List<PostMyResume.Job> jobList = new ArrayList<>();//工种选择
    /**
     * Local paths of work photos; the picker limits the total to 8, and each path becomes a File
     * in picarr at submit.
     */
    private List<String> photo_list = new ArrayList<>();//添加图片
    private List<String> avatarList = new ArrayList<>();//添加图片
    private List<PostMyResume.Picurls> picurlsList = new ArrayList<>();//求职详情添加图片
    /**
     * Files for upload: all work photos in order, then the avatar as the last entry.
     */
    private List<File> picarr = new ArrayList<>();//图片
    private String sex;//性别(1:男;2:女)
    private String avatar;//头像
    /**
     * Kept equal to the photo count plus one, which matches the size of picarr once the avatar is
     * appended; for example 3 photos give 4. It is sent as picNum.
     */
    private int picnum = 0;//个数
    private String type;//类型
    /**
     * Replaced by a new popup on each avatar tap; itemsOnClick dismisses the current one before
     * acting.
     */
    private SelectPicPopWindow selectPicPopWindow;


    //返回刷新数据
    public abstract class RefreshListener {
        /**
         * Receives newly selected photo paths, which are appended to the existing ones.
         */
        public abstract void setPhoto(List<String> value);
    }

    /**
     * Static, so it can be reached without a reference to the activity; each onCreate replaces it
     * with a listener bound to that instance.
     */
    public static RefreshListener refreshListener;

    /**
     * Only afterTextChanged does any work; it keeps the character counter in step with the
     * self-description.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts characters of the whole text, so 57 characters show "57/200"; the submit
            // check rejects more than 200 independently of this display.
            tv_num_count.setText(et_self_evaluate.getText().toString().length() + "/200");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_wanted);
        type = getIntent().getStringExtra("type");
        tv_title_name.setText(getString(R.string.tv_job_wanted));
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A guest gets the editable form immediately; a logged-in user's form stays without
        // listeners until PostMyTpye answers and chooses between initView and setUneditable.
        if (!BaseApplication.BasePreferences.getIsLogin()) {
            initView();
        }

        // Must run before any setPhoto call, because refreshListener attaches addPicAdapter, which
        // setValue creates.
        setValue();

        refreshListener = new RefreshListener() {
            public void setPhoto(List<String> value) {
                photo_list.addAll(value);
                // Recomputed from the full list rather than incremented, e.g. 2 existing plus 3
                // new paths give photo_list size 5 and picnum 6.
                picnum = photo_list.size() + 1;
                // Re-attaching the adapter makes the grid redraw with the enlarged list.
                agv_good_at_cook.setAdapter(addPicAdapter);
                if (photo_list.size() > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                }
            }
        };

        //男按钮设置为默认
        onClick(ll_sex_male);
        // The lookup uses the city id saved in preferences; on success the callback fills the city
        // label and cityId.
        postCustomCity.region_id = BaseApplication.BasePreferences.readCityId();
        postCustomCity.execute(this);
        // Requests the reminder text for type "1"; the reply only fills tv_kindly_reminder.
        getKindlyRemind.type = "1";
        getKindlyRemind.execute(this);
        // The account type check runs only for logged-in users; guests never reach the read-only
        // path.
        if (BaseApplication.BasePreferences.getIsLogin()) {
            postMyTpye.user_id = BaseApplication.BasePreferences.readUID();
            postMyTpye.execute(this);
        }

        // The CallBack methods write into this instance's lists and adapters, so kindOfWorkAdapter
        // and wannerCityAdapter must exist before setWorkText or setAllopatryCity is called.
        setAppCallBack(new CallBack());
    }

    /**
     * Turns the form into a display of an existing resume: city and sex rows stop responding, text
     * fields can no longer take focus, and each grid gets an adapter whose callbacks only log.
     */
    private void setUneditable() {
        ll_target_city.setClickable(false);
        ll_sex_male.setClickable(false);
        ll_sex_female.setClickable(false);
        et_self_evaluate.setFocusable(false);
        // The touch listener stays attached even though the field cannot be edited, so a long
        // self-description can still scroll inside the page.
        et_self_evaluate.setOnTouchListener(this);
        et_self_evaluate.setLongClickable(false);
        et_self_evaluate.setFocusableInTouchMode(false);
        et_job_wanted_name.setFocusable(false);
        et_job_wanted_name.setFocusableInTouchMode(false);
        et_job_wanted_phone.setFocusable(false);
        et_job_wanted_phone.setFocusableInTouchMode(false);
        et_job_wanted_age.setFocusable(false);
        et_job_wanted_age.setFocusableInTouchMode(false);
        et_job_wanted_work_age.setFocusable(false);
        et_job_wanted_work_age.setFocusableInTouchMode(false);
        et_job_wanted_native_place.setFocusable(false);
        et_job_wanted_native_place.setFocusableInTouchMode(false);
        et_job_wanted_nation.setFocusable(false);
        et_job_wanted_nation.setFocusableInTouchMode(false);
        et_cuisine.setFocusable(false);
        et_cuisine.setFocusableInTouchMode(false);

        // Backed by the same listCity as the editable adapter, so the cities that postMyResume's
        // onSuccess adds appear once it calls notifyDataSetChanged.
        wannerCityWithoutEditAdapter = new WannerCityWithoutEditAdapter(context, listCity) {

            @Override
            public void onChoose() {
                Log.e("dr", "不可点击");
            }

            @Override
            public void deleteCity(int pos) {
                Log.e("dr", "不可点击");
            }
        };
        agv_wanner_city.setAdapter(wannerCityWithoutEditAdapter);
        wannerCityWithoutEditAdapter.notifyDataSetChanged();

        kindOfWorkWithoutEditAdapter = new KindOfWorkWithoutEditAdapter(context, workList) {
            @Override
            public void onChoose() {
                Log.e("dr", "不可点击");
            }

            @Override
            public void deleteCity(int pos) {
                Log.e("dr", "不可点击");
            }
        };
        agv_kind_of_work.setAdapter(kindOfWorkWithoutEditAdapter);
        kindOfWorkWithoutEditAdapter.notifyDataSetChanged();

        // Initially shows photo_list; postMyResume's onSuccess later replaces it with a
        // MyResumePicAdapter over the server picture list.
        addPicWithoutEditAdapter = new AddPicWithoutEditAdapter(context, photo_list) {

            @Override
            public void onPhoto() {
                Log.e("dr", "不可点击");
            }

            @Override
            public void deletePhoto(int pos) {
                Log.e("dr", "不可点击");
            }
        };
        agv_good_at_cook.setAdapter(addPicWithoutEditAdapter);
        addPicWithoutEditAdapter.notifyDataSetChanged();

        // Replaces the listener that initView would have set; it builds the same request as the
        // submit branch of onClick but runs no validation and sends no login-dependent branch.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < photo_list.size(); i++) {
                    picarr.add(new File(photo_list.get(i)));
                }
                picarr.add(new File(avatar));

                // Builds the region value as cityId followed by ",id" for each extra city; cityId
                // "12" with extras "34" and "56" gives "12,34,56", and with no extras just "12".
                StringBuffer sb = new StringBuffer();
                if (listCity.size() == 0) {
                    sb.append(cityId);
                } else {
                    sb.append(cityId);
                    for (int i = 0; i < listCity.size(); i++) {
                        sb.append("," + listCity.get(i).id);
                    }
                }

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
                postResume.execute(context);

            }
        });
    }

    /**
     * Sets up the editable form: click listeners for sex, avatar, job type, city and the next
     * button, scrolling and counting for the self-description, and editable adapters for the city
     * and job grids.
     */
    private void initView() {
        ll_sex_male.setOnClickListener(this);//男
        ll_sex_female.setOnClickListener(this);//女
        img_avatar.setOnClickListener(this);//头像
        ll_kind_of_work.setOnClickListener(this);//工种选择
        ll_target_city.setOnClickListener(this);//目标城市选择
        tv_next.setOnClickListener(this);//下一步

        agv_good_at_cook.setFocusable(false);
        agv_good_at_cook.setFocusableInTouchMode(false);

        //设置这个et可以滑动
        et_self_evaluate.setOnTouchListener(this);
        //光标移到文字末尾
        et_self_evaluate.setFocusableInTouchMode(true);
        // Puts the cursor after any existing text instead of at the start.
        et_self_evaluate.setSelection(et_self_evaluate.length());
        //设置et文字变化监听器
        et_self_evaluate.addTextChangedListener(mTextWatcher);

        //目标城市
        wannerCityAdapter = new WannerCityAdapter(context, listCity) {

            @Override
            public void onChoose() {
                // The "city" extra "wanner" marks a pick for an extra city, while the main-city
                // row in onClick sends an empty value; the title extra is left empty here.
                startActivity(new Intent(JobWantedActivity.this, ChooseCityActivity.class).putExtra("city", "wanner").putExtra("title", ""));
            }

            @Override
            public void deleteCity(int pos) {
                // The size check guards the remove call; the list is shared with
                // wannerCityAdapter, so the grid is refreshed after each change.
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

        //工种
        kindOfWorkAdapter = new KindOfWorkAdapter(context, workList) {
            @Override
            public void onChoose() {
                // Passes the current jobId under the key "workList", whereas tapping the job-type
                // row in onClick starts the same screen with no extras.
                startActivity(new Intent(JobWantedActivity.this, KindOfWorkActivity.class).putExtra("workList", jobId));
            }

            @Override
            public void deleteWork(int pos) {
                // Deleting changes only workList; jobId keeps its previous value until setWorkText
                // replaces it.
                if (workList.size() > 0) {
                    workList.remove(pos);
                    kindOfWorkAdapter.notifyDataSetChanged();
                } else {
                    workList.clear();
                    kindOfWorkAdapter.notifyDataSetChanged();
                }
            }
        };
        agv_kind_of_work.setAdapter(kindOfWorkAdapter);
    }


    //重新监听touch事件，使et可以滚动
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //解决et与scrollview的滚动冲突
        if (v.getId() == R.id.et_self_evaluate && canVerticalScroll(et_self_evaluate)) {
            // While the text can scroll, the parent view is asked not to intercept the gesture, so
            // the drag moves the text instead of the page; ACTION_UP releases that request for
            // later touches.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText itself, so cursor placement and its own
        // scrolling still work.
        return false;
    }

    //EDITTEXT 是否可以上下滚动
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Text that exactly fills the visible area cannot scroll in either direction.
        if (scrollDifference == 0) {
            return false;
        }

        // True if the text is scrolled down or still has room below; content 600 high in a 400
        // visible area gives a difference of 200, so scrollY 0 returns true. Shorter content gives
        // a negative difference, so at scrollY 0 the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    //作品图片适配器
    private void setValue() {
        //图片
        addPicAdapter = new AddPicAdapter(context, photo_list) {
            @Override
            public void onPhoto() {
                Intent intent = new Intent(JobWantedActivity.this.context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // Limits the total to 8 photos, e.g. 3 already chosen allow 5 more; the picker
                // opens with the camera option and request code 1000.
                intent.putExtra("max_select_count", 8 - photo_list.size());
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void deletePhoto(int pos) {
                // The last photo goes through the else branch, which shows the add label again.
                if (photo_list.size() - 1 > 0) {
                    // Keeps the upload label hidden because at least one photo remains after this
                    // removal.
                    tv_add_pic.setVisibility(View.GONE);
                    photo_list.remove(pos);
                    // Decremented alongside the removal so picnum stays one more than the photo
                    // count.
                    picnum = picnum - 1;
                    addPicAdapter.notifyDataSetChanged();
                } else {
                    // Deleting the only photo clears the list rather than removing by index.
                    photo_list.clear();
                    addPicAdapter.notifyDataSetChanged();
                    tv_add_pic.setVisibility(View.VISIBLE);
                }
            }
        };
        agv_good_at_cook.setAdapter(addPicAdapter);
    }

    @Override
    protected AppCrop getCrop() {
        // Asks the picture base class to crop the chosen avatar image.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures are stored under a qingchubao folder in external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    @Override
    protected void resultPhotoPath(ImageView img_choose, String dst) {
        // The image is always shown in img_avatar whatever view is passed, and the stored path
        // later becomes the last File in picarr.
        GlideLoader.getInstance().get(this, dst, img_avatar, "normal");
        avatar = dst;
        // Hiding the label is what lets the avatar check in the submit validation pass.
        tv_add_avatar.setVisibility(View.GONE);
    }


    //创建一个PostResume对象
    private PostResume postResume = new PostResume(new AsyCallBack<PostResume.ResumeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostResume.ResumeInfo info) throws Exception {
            // On success the resume's detail screen opens with the new id, tag "job" and isPublish
            // "1"; this activity stays on the back stack.
            startActivity(new Intent(JobWantedActivity.this, JobDetailsActivity.class).putExtra("id", info.id).putExtra("tag", "job").putExtra("isPublish", "1"));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    //创建一个 PostMyResume对象
    private PostMyResume postMyResume = new PostMyResume(new AsyCallBack<PostMyResume.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMyResume.Info info) throws Exception {
            // Fills the read-only form from the saved resume; it relies on setUneditable having
            // already created the read-only city and job adapters that it notifies below.
            tv_add_avatar.setVisibility(View.GONE);
            if (info.sex.equals("1")) {
                // Calls onClick directly because the sex rows were made unclickable; this updates
                // the icons, sex and postResume.sex in one place.
                onClick(ll_sex_male);
            } else if (info.sex.equals("2")) {
                onClick(ll_sex_female);
            }
            picurlsList.addAll(info.picurls);
            // The label shows region_id2 from the response, while cityId comes from the first
            // entry of regionList below.
            tv_target_city.setText(info.region_id2);
            et_job_wanted_name.setText(info.nick_name);
            et_job_wanted_age.setText(info.age);
            et_job_wanted_phone.setText(info.mobile);
            et_job_wanted_work_age.setText(info.seniority);
            et_job_wanted_native_place.setText(info.native_place);
            et_job_wanted_nation.setText(info.nation);
            et_cuisine.setText(info.cuisine);
            et_self_evaluate.setText(info.brief);
            tv_num_count.setText(et_self_evaluate.getText().toString().length() + "/200");

            // Only each job's name is copied into a WorkModel, which is all the job grid needs.
            jobList.addAll(info.jobList);
            for (int i = 0; i < jobList.size(); i++) {
                WorkModel workModel = new WorkModel();
                workModel.name = jobList.get(i).job;
                workList.add(workModel);
            }
            kindOfWorkWithoutEditAdapter.notifyDataSetChanged();
            agv_kind_of_work.setVisibility(View.VISIBLE);
            jobId = info.job2;

            regionList.addAll(info.regionList);
            // The first region becomes the main city and the rest go to listCity; regions [A, B,
            // C] give cityId A and listCity [B, C].
            for (int i = 0; i < info.regionList.size(); i++) {
                cityId = info.regionList.get(0).region_id;
                if (i != 0) {
                    AddAllopatryModel city = new AddAllopatryModel();
                    city.city = info.regionList.get(i).region;
                    city.id = info.regionList.get(i).region_id;
                    listCity.add(city);
                }
            }
            wannerCityWithoutEditAdapter.notifyDataSetChanged();
            StringBuffer sb = new StringBuffer();
            if (listCity.size() == 0) {
                sb.append(cityId);
            } else {
                sb.append(cityId);
                for (int i = 0; i < listCity.size(); i++) {
                    sb.append("," + listCity.get(i).id);
                }
            }

            tv_add_pic.setVisibility(View.GONE);
            // R.mipmap.tou is shown while loading or if the server avatar cannot be loaded.
            GlideLoader.getInstance().get(context, info.avatar, img_avatar, R.mipmap.tou, "normal");
            myResumePicAdapter = new MyResumePicAdapter(context, picurlsList);
            // Server pictures are shown through their own adapter over picurlsList; photo_list
            // stays empty in this mode.
            agv_good_at_cook.setAdapter(myResumePicAdapter);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });


    //创造一个 PostCustomCity 对象
    private PostCustomCity postCustomCity = new PostCustomCity(new AsyCallBack<PostCustomCity.CustomCityInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostCustomCity.CustomCityInfo info) throws Exception {
            // The label takes the city name saved in preferences, while the id comes from the
            // response.
            tv_target_city.setText(BaseApplication.BasePreferences.readCityName());
            cityId = info.region_id;
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(context, toast);
        }
    });

    //创造一个 PostMyTpye 对象
    private PostMyTpye postMyTpye = new PostMyTpye(new AsyCallBack<PostMyTpye.MyTypeInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostMyTpye.MyTypeInfo info) throws Exception {

            // Type "1" means a resume already exists: it is fetched and shown read-only with the
            // next button hidden; any other type opens the editable form.
            if (info.type.equals("1")) {
                postMyResume.user_id = BaseApplication.BasePreferences.readUID();
                postMyResume.execute(context);
                // Must run before postMyResume's onSuccess, which notifies the read-only adapters
                // that this call creates.
                setUneditable();
                tv_next.setVisibility(View.GONE);
                new MyResumeDialog(context) {
                    @Override
                    public void onSure() {
                        // Confirming the dialog closes the screen.
                        JobWantedActivity.this.finish();
                    }
                }.show();
            } else {
                initView();
            }

        }
    });

    //创造一个 GetKindlyRemind 对象
    private GetKindlyRemind getKindlyRemind = new GetKindlyRemind(new AsyCallBack<GetKindlyRemind.KindlyRemindInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, GetKindlyRemind.KindlyRemindInfo info) throws Exception {
            // Only a success handler is given, so a failed request leaves the reminder text
            // unchanged.
            tv_kindly_reminder.setText(info.content);
        }
    });

    //选择图片的方式
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {

            // The popup is dismissed before the camera or album is opened, whichever button was
            // tapped.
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
    public void onClick(View view) {
        // Handles the views registered in initView and is also called directly to set the default
        // or loaded sex.
        switch (view.getId()) {
            case R.id.img_avatar://头像
                // A new popup is created on each tap and anchored at the bottom centre of ll_con.
                selectPicPopWindow = new SelectPicPopWindow(JobWantedActivity.this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_kind_of_work://求职工种
                startActivity(new Intent(JobWantedActivity.this, KindOfWorkActivity.class));
                break;
            case R.id.ll_target_city://目标城市
                // The current city name is passed as the title of the city chooser, and the empty
                // "city" extra marks this as a main-city pick.
                startActivity(new Intent(JobWantedActivity.this, ChooseCityActivity.class).putExtra("city", "").putExtra("title", tv_target_city.getText().toString()));
                break;
            case R.id.ll_sex_male://男
                img_sex_male.setImageResource(R.mipmap.hq);
                img_sex_female.setImageResource(R.mipmap.hq2);
                // Sex is written into postResume at selection time, because the submit code sets
                // every other request field but not this one.
                sex = "1";
                postResume.sex = sex;
                break;
            case R.id.ll_sex_female://女
                img_sex_male.setImageResource(R.mipmap.hq2);
                img_sex_female.setImageResource(R.mipmap.hq);
                sex = "2";
                postResume.sex = sex;
                break;
            case R.id.tv_next://下一步
                // The checks run in a fixed order and only the first failing one shows a toast;
                // the work-age comparison relies on the two empty checks before it passing.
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
                } else if (Integer.parseInt(workAge) > Integer.parseInt(age) || Integer.parseInt(workAge) == Integer.parseInt(age)) {
                    UtilToast.show(context, "工龄不能大于或等于年龄");
                } else if (et_job_wanted_work_age.getText().toString().equals("00")) {
                    UtilToast.show(context, "请输入正确工龄");
                } else if (TextUtils.isEmpty(et_job_wanted_native_place.getText().toString().trim())) {
                    UtilToast.show(context, "请输入籍贯");
                } else if (TextUtils.isEmpty(et_job_wanted_nation.getText().toString().trim())) {
                    UtilToast.show(context, "请输入民族");
                } else if (workList.size() == 0) {
                    UtilToast.show(context, "请选择工种");
                } else if (tv_add_pic.getText().toString().equals("上传照片") && tv_add_pic.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请添加作品图片");
                } else if (TextUtils.isEmpty(et_self_evaluate.getText().toString().trim())) {
                    UtilToast.show(context, "请输入工作简历");
                } else if (et_self_evaluate.getText().toString().length() > 200) {
                    UtilToast.show(context, "请输入小于200字工作简历");
                } else {
                    // Cleared first so that tapping next again after a failed post does not add
                    // duplicate files.
                    picarr.clear();
                    for (int i = 0; i < photo_list.size(); i++) {
                        picarr.add(new File(photo_list.get(i)));
                    }
                    // The avatar is appended after the photos, making picarr one longer than
                    // photo_list, matching picnum.
                    picarr.add(new File(avatar));

                    StringBuffer sb = new StringBuffer();
                    if (listCity.size() == 0) {
                        sb.append(cityId);
                    } else {
                        sb.append(cityId);
                        for (int i = 0; i < listCity.size(); i++) {
                            sb.append("," + listCity.get(i).id);
                        }
                    }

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

                    // A logged-in user posts the resume directly; a guest is sent to
                    // RegisterActivity with all values and the files in a Bundle, and isPublish
                    // marks the publish flow.
                    if (BaseApplication.BasePreferences.getIsLogin()) {
                        postResume.execute(this);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // picarr is an ArrayList of File, which is Serializable, so the cast
                        // succeeds.
                        bundle.putSerializable("list", (Serializable) picarr);
                        bundle.putString("user_id", BaseApplication.BasePreferences.readUID());
                        bundle.putString("nick_name", et_job_wanted_name.getText().toString().trim());
                        bundle.putString("sex", sex);
                        bundle.putString("mobile", et_job_wanted_phone.getText().toString());
                        bundle.putString("age", et_job_wanted_age.getText().toString());
                        bundle.putString("seniority", et_job_wanted_work_age.getText().toString());
                        bundle.putString("native_place", et_job_wanted_native_place.getText().toString().trim());
                        bundle.putString("nation", et_job_wanted_nation.getText().toString().trim());
                        // The key is cuisine_id, but the value is the cuisine text as typed.
                        bundle.putString("cuisine_id", et_cuisine.getText().toString().trim());
                        bundle.putString("job_id", jobId);
                        bundle.putString("region_id", cityId);
                        bundle.putString("region", sb.toString());
                        bundle.putString("picNum", picnum + "");
                        bundle.putString("brief", et_self_evaluate.getText().toString().trim());
                        bundle.putString("isPublish", "isPublish");
                        intent.putExtras(bundle);
                        intent.setClass(JobWantedActivity.this, RegisterActivity.class);
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    public class CallBack implements AppCallBack {

        //传过来的工种数据
        public void setWorkText(List<String> workList, String jobId) {
            // The list is rebuilt from scratch, so each call replaces the previous selection
            // rather than adding to it.
            JobWantedActivity.this.workList.clear();
            JobWantedActivity.this.jobId = jobId;
            for (int i = 0; i < workList.size(); i++) {
                WorkModel workModel = new WorkModel();
                workModel.name = workList.get(i);
                JobWantedActivity.this.workList.add(workModel);
            }
            // Notifies the editable adapter, which exists only after initView has run.
            kindOfWorkAdapter.notifyDataSetChanged();
            agv_kind_of_work.setVisibility(View.VISIBLE);
        }

        //传过来的所在城市数据
        public void setTargetCity(String cityName, String id) {
            // With no extra cities any pick is accepted; otherwise each extra city is checked in
            // turn, where an equal id shows a toast and a different id sets the label and cityId.
            if (listCity.size() == 0) {
                tv_target_city.setText(cityName);
                cityId = id;
            } else {
                for (int i = 0; i < listCity.size(); i++) {
                    if (id.equals(listCity.get(i).id)) {
                        UtilToast.show(context, "已选择该城市");
                    } else {
                        tv_target_city.setText(cityName);
                        cityId = id;
                    }
                }
            }

        }

        //传过来的异地城市数据
        public void setAllopatryCity(String cityName, String id) {
            // The new city is appended first and duplicates are removed afterwards, so the grid is
            // notified before the cleanup below.
            AddAllopatryModel model = new AddAllopatryModel();
            model.city = cityName;
            model.id = id;
            listCity.add(model);
            wannerCityAdapter.notifyDataSetChanged();

            //去除目标城市与异地城市重复
            for (int i = 0; i < listCity.size(); i++) {
                // cityId is null until the city lookup in onCreate or setTargetCity sets it, so
                // the extra city's id is the one compared.
                if (listCity.get(0).id.equals(cityId)) {
                    // Removing index 0 shrinks the list, so later passes see the former second
                    // entry at index 0.
                    listCity.remove(0);
                    UtilToast.show(context, "已选择该城市");
                } else if (listCity.size() > 1 && listCity.get(1).id.equals(cityId)) {
                    // Only the first two positions are compared against the main city.
                    listCity.remove(1);
                    UtilToast.show(context, "已选择该城市");
                } else if (listCity.size() > 1 && listCity.get(0).id.equals(listCity.get(1).id)) {
                    // Two equal extra cities are collapsed silently: listCity ["7"] plus "7"
                    // becomes ["7", "7"], and the first pass removes index 1, leaving ["7"].
                    listCity.remove(1);
                }
            }
            // Shows the city grid once at least one extra city has been added, even if cleanup has
            // just emptied it.
            agv_wanner_city.setVisibility(View.VISIBLE);
        }

    }
}
