/*
 * Lets the user write recruitment text for a region and submit it, either as a new post or as an
 * edit of an existing one, depending on the "isEdit" intent extra. Intent extras seed the region
 * id, city label, post id and text. The free button sends PostRecruitRelease or PostRecruitEdit
 * with type "1". The top button hands a new post to TopPublishActivity, or sends an edit with type
 * "2" and then opens that screen. CallBack.setAddress changes city and city_id, which every later
 * submission reads.
 */
package com.lc.qingchubao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.PostRecruitEdit;
import com.lc.qingchubao.conn.PostRecruitRelease;
import com.lc.qingchubao.dialog.PublishSuccessDialog;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 发布招聘
 */
public class WantRecruitActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tapping this background area hides the soft keyboard (see onClick).
     */
    @BoundView(R.id.ll_bg)
    private LinearLayout ll_bg;
    @BoundView(R.id.ll_location)
    private LinearLayout ll_location;
    @BoundView(R.id.et_content)
    private EditText et_content;
    @BoundView(R.id.tv_city)
    private TextView tv_city;
    @BoundView(R.id.tv_free_recruit)
    private TextView tv_free_recruit;
    @BoundView(R.id.tv_top_recruit)
    private TextView tv_top_recruit;
    private String city,content;
    private String provinceName;
    /**
     * city_id is the region id sent with every request. id is the existing post's id and is used
     * only by edits. isEdit is compared with "no" (create) and "yes" (edit); any other value makes
     * both buttons do nothing once the text passes the empty check.
     */
    private String city_id,id,isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_recruit);
        // The region id arrives under "reg_id" and is kept in city_id.
        city_id =  getIntent().getStringExtra("reg_id");
        city = getIntent().getStringExtra("city");
        isEdit = getIntent().getStringExtra("isEdit");
        id = getIntent().getStringExtra("id");
        content =getIntent().getStringExtra("content");
        provinceName = getIntent().getStringExtra("provinceName");
        setBackTrue();
        setTitleName(getString(R.string.tv_recruit));
        initView();
        // Registers CallBack as this screen's AppCallBack; its setAddress is the only place city
        // and city_id change after onCreate.
        setAppCallBack(new CallBack());
    }

    private void initView() {

        ll_bg.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        tv_free_recruit.setOnClickListener(this);
        tv_top_recruit.setOnClickListener(this);
        tv_city.setText(city);
        et_content.setText(content);
        // Puts the cursor after the prefilled text; with no content the selection is 0.
        et_content.setSelection(et_content.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bg:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.ll_location:
                // Sends the literal "recruit" under the "city" key, the current city label as
                // "title" and the current region id.
                startActivity(new Intent(context, ChooseCityActivity.class).putExtra("city", "recruit").putExtra("title", city)
                        .putExtra("reg_id",city_id));
                break;
            case R.id.tv_free_recruit:
                // The text is trimmed first, so whitespace-only input counts as empty: it gets a
                // toast and no request.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                    UtilToast.show(context,"请输入招聘信息");
                }else {
                    if (isEdit.equals("no")){
                        // New post: the user id comes from stored preferences and type "1" marks a
                        // free post.
                        postRecruitRelease.user_id = BaseApplication.BasePreferences.readUID();
                        postRecruitRelease.type = "1";
                        postRecruitRelease.content = et_content.getText().toString().trim();
                        postRecruitRelease.region_id = city_id;
                        postRecruitRelease.execute(context);
                    }else if (isEdit.equals("yes")){
                        // Editing: recruit_id carries the existing post's id; postRecruitEdit is
                        // shared with the top button, so every field is overwritten before each
                        // execute.
                        postRecruitEdit.    content = et_content.getText().toString().trim();
                        postRecruitEdit.recruit_id = id;
                        postRecruitEdit.region_id = city_id;
                        postRecruitEdit.type = "1";
                        postRecruitEdit.execute(context);
                    }
                }
                break;
            case R.id.tv_top_recruit:
                if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                    UtilToast.show(context,"请输入招聘信息");
                }else {
                    if (isEdit.equals("no")){
                        // A new top post is not sent from here; the region id and trimmed text go
                        // to TopPublishActivity instead.
                        startActivity(new Intent(this,TopPublishActivity.class).putExtra("city_id",city_id).putExtra("content",et_content.getText().toString().trim()));
                    }else if (isEdit.equals("yes")){
                        // The edit is sent with type "2", and TopPublishActivity is started right
                        // after execute is called, not from the request's callback.
                        postRecruitEdit.    content = et_content.getText().toString().trim();
                        postRecruitEdit.recruit_id = id;
                        postRecruitEdit.region_id = city_id;
                        postRecruitEdit.type = "2";
                        postRecruitEdit.execute(context);

                        startActivity(new Intent(this,TopPublishActivity.class).putExtra("city_id",city_id).putExtra("content",et_content.getText().toString().trim()));
                    }
                }
                break;
        }
    }
    /**
     * 发布成功
     */
    private PostRecruitRelease postRecruitRelease = new PostRecruitRelease(new AsyCallBack<PostRecruitRelease.ReleaseInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostRecruitRelease.ReleaseInfo releaseInfo) throws Exception {
            // The reach figure is the server's num parsed as an int and multiplied by 10, e.g. "5"
            // shows 50 people. Confirming opens the record list and closes this screen.
            new PublishSuccessDialog(WantRecruitActivity.this.context, "发布成功，当地将有"+Integer.parseInt(releaseInfo.num)*10+"人收到您的招聘信息！") {
                @Override
                public void onSure() {
                    startVerifyActivity(RecruitRecordActivity.class);
                    finish();
                }
            }.show();
        }
        @Override
        public void onFail(String toast, int type, Object o) throws Exception {
            // On failure the server's message is shown as a toast.
            super.onFail(toast, type, o);
            UtilToast.show(context, toast);
        }

    });

    private PostRecruitEdit postRecruitEdit = new PostRecruitEdit(new AsyCallBack<PostRecruitEdit.RecruitEdit>() {
        @Override
        public void onSuccess(String toast, int type, PostRecruitEdit.RecruitEdit recruitEdit) throws Exception {
            super.onSuccess(toast, type, recruitEdit);
            // Same reach figure as for a release: recruitEdit.num "3" gives 30.
            new PublishSuccessDialog(context,"发布成功，当地将有"+Integer.parseInt(recruitEdit.num)*10+"人收到您的招聘信息！") {
                @Override
                public void onSure() {
                    // onReFresh is a static hook on the record list; it is checked for null
                    // because it may not be set, and it reloads that list before this screen
                    // closes.
                    if (RecruitRecordActivity.onReFresh != null) {
                        RecruitRecordActivity.onReFresh.onRefresh();
                    }
                    finish();
                }
            }.show();
        }

        @Override
        public void onEnd(String toast, int type, Object o) throws Exception {
            // For edits the server's message is toasted from onEnd rather than from onFail.
            super.onEnd(toast, type, o);
            UtilToast.show(context, toast);
        }


    });

    public class CallBack implements AppCallBack {
        /**
         * 设置地址
         *
         * @param name
         */
        public void setAddress(String name, String cityValue,String id) {
            // The four municipalities arrive with the name repeated, e.g. "北京北京市", and are shown
            // once as "北京市"; any other name is shown as given. The label therefore can differ from
            // city, which takes cityValue.
            if (name.equals("北京北京市")) {
                tv_city.setText("北京市");
            } else if (name.equals("重庆重庆市")) {
                tv_city.setText("重庆市");
            } else if (name.equals("上海上海市")) {
                tv_city.setText("上海市");
            } else if (name.equals("天津天津市")) {
                tv_city.setText("天津市");
            } else {
                tv_city.setText(name);
            }
            // The new region applies to the next submission and to the next time the city chooser
            // is opened.
            city = cityValue;
            city_id = id;
        }
    }
}
