/*
 * Collects a referral questionnaire: on create it loads and shows the request's details by the
 * intent's id, then takes the referee's name, phone, avatar, work photos and four free-text
 * answers and submits them in one request. The avatar goes through the base picture activity's
 * camera or album and crop flow into resultPhotoPath, which uploads it at once; only the returned
 * avatar value is sent on submit. Work photos arrive as paths through the static refreshListener
 * into photo_list, which the grid adapter shows. After a successful submit the problem list and
 * details screens are refreshed, and this screen and QuestionReplyWeb are closed.
 */
package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.adapter.AddPicAdapter;
import com.lc.qingchubao.conn.GetResolveins;
import com.lc.qingchubao.conn.PostLoadAvatar;
import com.lc.qingchubao.conn.PostResolves;
import com.lc.qingchubao.fragment.ProblemFragment;
import com.lc.qingchubao.util.Validator;
import com.lc.qingchubao.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuestionReply extends AppPictureActivity implements View.OnClickListener, View.OnTouchListener {

    @BoundView(R.id.tv_next)
    private TextView tv_next;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.et_referees_name)
    private EditText et_referees_name;
    @BoundView(R.id.et_referees_phone)
    private EditText et_referees_phone;
    @BoundView(R.id.referees_avatar)
    private ImageView referees_avatar;
    @BoundView(R.id.referees_picurl)
    private AppAdaptGrid referees_picurl;
    @BoundView(R.id.et_referees_talents)
    private EditText et_referees_talents;
    @BoundView(R.id.et_referees_money)
    private EditText et_referees_money;
    @BoundView(R.id.et_referees_work)
    private EditText et_referees_work;
    @BoundView(R.id.et_referees_describe)
    private EditText et_referees_describe;
    @BoundView(R.id.tv_add_pic)
    private TextView tv_add_pic;
    @BoundView(R.id.tv_add_avatar)
    private TextView tv_add_avatar;
    @BoundView(R.id.tv_me)
    private TextView tv_me;
    @BoundView(R.id.tv_my_stroe_name)
    private TextView tv_my_stroe_name;
    @BoundView(R.id.tv_demand)
    private TextView tv_demand;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.tv_block)
    private TextView tv_block;
    @BoundView(R.id.tv_content)
    private TextView tv_content;
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    private String question_id;
    /**
     * Rebuilt from photo_list on each submit, so repeated taps send the current paths without
     * piling up duplicates.
     */
    private List<File> picarr = new ArrayList<>();  //上传的图片
    /**
     * Passed to addPicAdapter at creation; every edit here is followed by notifyDataSetChanged or
     * by setting the adapter again, so the grid redraws.
     */
    private List<String> photo_list = new ArrayList<>();//上传的本地图片地址集合
    private AddPicAdapter addPicAdapter;
    /**
     * Photo count sent as num; resynced to the list size after each pick and decremented when one
     * of several photos is removed.
     */
    private int picnum = 0;
    private String TYPE = "1";
    /**
     * Stays null until the upload of the picked avatar succeeds; submit asks for an avatar until
     * then, even though the prompt is hidden.
     */
    private String avatar;       //头像
    private String survey_url;
    private SelectPicPopWindow selectPicPopWindow; //照片对话框
    /**
     * Static so code holding no reference to this activity can deliver picked photo paths through
     * setPhoto; it is null until initView assigns it.
     */
    public static RefreshListener refreshListener;
    /**
     * Uploads the file set in resultPhotoPath; on success the server's avatar value becomes the
     * one submitted, and on failure avatar stays null and the server message is shown.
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
     * 获取详情
     */
    private GetResolveins getResolveins = new GetResolveins(new AsyCallBack<GetResolveins.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetResolveins.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Fills the read-only summary of the request; a failed load changes no view.
            tv_me.setText(info.name);
            tv_my_stroe_name.setText(info.store_name);
            tv_demand.setText(info.demand);
            tv_money.setText(info.money);
            tv_address.setText(info.address);
            tv_block.setText(info.block);
            tv_content.setText(info.content);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
        }
    });

    /**
     * 提交问卷
     */
    private PostResolves postResolves = new PostResolves(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The refresh hooks are static and may be unset, hence the null checks before calling
            // them.
            if (ProblemFragment.onReFreshPro != null) {
                ProblemFragment.onReFreshPro.onRefreshpro();
            }
            if (ProblemDetailsActivity.onReFreshProblem != null) {
                ProblemDetailsActivity.onReFreshProblem.onRefresh();
            }
            // Closes this screen and, through the application, the QuestionReplyWeb screen as
            // well.
            finish();
            BaseApplication.INSTANCE.finishActivity(QuestionReplyWeb.class);
        }

        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_question);
        //获取前台传过来问卷调查id
        question_id = getIntent().getStringExtra("id");
        // The intent's id serves here as the detail request's answer_id and later as both
        // answer_id and the type prefix on submit.
        getResolveins.answer_id = question_id;
        // Started before initView; the answer arrives asynchronously and only sets text on the
        // bound views.
        getResolveins.execute(context);
        initView();
    }

    private void initView() {
        tv_next.setText("提交");
        tv_title_name.setText("公会评估调查问卷");
        tv_next.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
        referees_avatar.setOnClickListener(this);
        et_referees_talents.setOnTouchListener(this);
        et_referees_money.setOnTouchListener(this);
        et_referees_work.setOnTouchListener(this);
        et_referees_describe.setOnTouchListener(this);
        addPicAdapter = new AddPicAdapter(context, photo_list) {
            @Override
            public void onPhoto() {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // Caps the next pick so the total stays at eight: with 3 photos present, up to 5
                // more may be chosen.
                intent.putExtra("max_select_count", 8 - photo_list.size());
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void deletePhoto(int pos) {
                // With more than one photo, the one at pos is removed and the count drops by one;
                // removing the last one clears the list and shows the prompt again, which the
                // submit check reads.
                if (photo_list.size() - 1 > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                    photo_list.remove(pos);
                    picnum--;
                    addPicAdapter.notifyDataSetChanged();
                    Log.e("UUUUU", "UUUU");
                } else {
                    photo_list.clear();
                    addPicAdapter.notifyDataSetChanged();
                    tv_add_pic.setVisibility(View.VISIBLE);
                    Log.e("ddddddddd", "DDD");
                }
            }
        };
        referees_picurl.setAdapter(addPicAdapter);
        // Appends rather than replaces, so picks accumulate; picnum is resynced and the adapter
        // set again to redraw, e.g. 2 existing plus 3 picked gives picnum 5.
        refreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> path) {
                Log.e("TAG", "path=" + path);
                photo_list.addAll(path);
                picnum = photo_list.size();
                referees_picurl.setAdapter(addPicAdapter);
                if (photo_list.size() > 0) {
                    tv_add_pic.setVisibility(View.GONE);
                } else {
                    tv_add_pic.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Callback type for delivering picked photo paths; being a non-static inner class, each
     * instance belongs to an activity instance.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> path);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        GlideLoader.getInstance().get(this, path, referees_avatar, "normal");
        tv_add_avatar.setVisibility(View.GONE);  //上传头像后使上传图片标语不可见
        postLoadAvatar.user_id = BaseApplication.BasePreferences.readUID();//用户id
        postLoadAvatar.avatar = new File(path);
        avatar = null;
        postLoadAvatar.execute(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Checks run in screen order; each failure shows one message and returns before
                // any request is built.
                if (TextUtils.isEmpty(et_referees_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入推荐人才姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_referees_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入推荐人才电话");
                    return;
                }
                if (!Validator.isMobile(et_referees_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确电话号码");
                    return;
                }
                // The avatar check reads the uploaded avatar. The works check depends on the prompt
                // view: the prompt is hidden once a photo exists. The text comparison makes this
                // check pass if the prompt text is ever changed.
                if (TextUtils.isEmpty(avatar)) {
                    UtilToast.show(context, "请上传头像");
                    return;
                }
                if (tv_add_pic.getText().toString().equals("上传照片") && tv_add_pic.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请上传作品");
                    return;
                }
                // The four free-text answers share one generic prompt.
                if (TextUtils.isEmpty(et_referees_talents.getText().toString().trim())) {
                    UtilToast.show(context, "请完善调查问卷");
                    return;
                }
                if (TextUtils.isEmpty(et_referees_money.getText().toString().trim())) {
                    UtilToast.show(context, "请完善调查问卷");
                    return;
                }
                if (TextUtils.isEmpty(et_referees_work.getText().toString().trim())) {
                    UtilToast.show(context, "请完善调查问卷");
                    return;
                }
                if (TextUtils.isEmpty(et_referees_describe.getText().toString().trim())) {
                    UtilToast.show(context, "请完善调查问卷");
                    return;
                }
                // Each local path becomes a File in the same order as the grid.
                picarr.clear();
                for (int i = 0; i < photo_list.size(); i++) {
                    File f = new File(photo_list.get(i));
                    picarr.add(f);
                }
                // num and type are strings: with picnum 3 and id "15", num is "3" and type is
                // "15-2".
                postResolves.num = "" + picnum;
                postResolves.answer_id = question_id;
                postResolves.type = question_id + "-2";
                postResolves.referees_name = et_referees_name.getText().toString().trim();
                postResolves.referees_phone = et_referees_phone.getText().toString().trim();
                postResolves.referees_picurl = picarr;
                postResolves.referees_talents = et_referees_talents.getText().toString().trim();
                postResolves.referees_money = et_referees_money.getText().toString().trim();
                postResolves.referees_work = et_referees_work.getText().toString().trim();
                postResolves.referees_describe = et_referees_describe.getText().toString().trim();
                // The avatar goes as the uploaded value, while the work photos go as files.
                postResolves.referees_avatar = avatar;
                postResolves.execute(context);
                break;
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.referees_avatar:
                // A new popup is built on each tap; itemsOnClick dismisses it before starting the
                // camera or album.
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            selectPicPopWindow.dismiss();
            // Both buttons hand control to the base class's camera or album flow; any other view
            // only closes the popup.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // 拍照
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    // 相册选择图片
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected AppCrop getCrop() {
        // Cropping is turned on for the avatar picture.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera captures go to a qingchubao folder at the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While an answer field can scroll, the parent is told not to intercept, so vertical drags
        // scroll the text instead of the enclosing layout; the hold is released on ACTION_UP.
        if (v.getId() == R.id.et_referees_talents) {
            if (canVerticalScroll(et_referees_talents)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        if (v.getId() == R.id.et_referees_money) {
            if (canVerticalScroll(et_referees_money)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        if (v.getId() == R.id.et_referees_work) {
            if (canVerticalScroll(et_referees_work)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        if (v.getId() == R.id.et_referees_describe) {
            if (canVerticalScroll(et_referees_describe)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch for focus, cursor and its own
        // scrolling.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // 已滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度（不包括上下补白）
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 可滚动的最大距离
        int scrollDifference = scrollRange - scrollExtent;

        // Equal content and visible heights leave nothing to scroll. Example: layout height 500
        // and visible height 300 give a difference of 200; scrollY 0 passes via 0 < 199, and
        // scrollY 150 passes via scrollY > 0.
        if (scrollDifference == 0) {
            return false;
        }
        // Content shorter than the view gives a negative difference, e.g. -100; with scrollY 0
        // both tests fail, so the field is not scrollable.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
