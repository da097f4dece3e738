/*
 * A questionnaire screen that loads a record by the "id" extra and shows its fields in read-only
 * text views. It collects a candidate's name, phone, avatar, work photos and four answers, then
 * posts them. The avatar is uploaded as soon as it is picked, and the server's value is kept in
 * `avatar` for the later submit. Work photo paths are added to `photo_list` through the static
 * `refreshListener`, which `initView` creates. The final post sends the same id, and its success
 * dialog opens `QuestionReply` with it.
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
import com.lc.qingchubao.dialog.QuestionnaiDialog;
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

public class QuestionReplyWeb extends AppPictureActivity implements View.OnClickListener, View.OnTouchListener {
    @BoundView(R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_next)
    private TextView tv_next;
    @BoundView(R.id.referees_avatar)
    private ImageView referees_avatar;
    @BoundView(R.id.et_referees_name)
    private EditText et_referees_name;
    @BoundView(R.id.et_referees_phone)
    private EditText et_referees_phone;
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
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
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
    /**
     * Static, so code outside this activity can reach it through the class. `initView` replaces it
     * on each run, so it always holds the listener of the most recently initialised instance.
     */
    public static RefreshListener refreshListener;
    private String question_id;
    private String avatar;
    private String survey_url;
    private SelectPicPopWindow selectPicPopWindow;
    private AddPicAdapter addPicAdapter;
    /**
     * Rebuilt from `photo_list` on every submit. It is the File form of the selected work photos
     * that the post request carries.
     */
    private List<File> picarr = new ArrayList<File>();
    /**
     * Work photo paths shown by the grid. The same list is handed to `AddPicAdapter` and is
     * appended to by `refreshListener`.
     */
    private List<String> photo_list = new ArrayList<>();
    /**
     * Sent as the photo count. `setPhoto` resyncs it to the list size and `deletePhoto` lowers it,
     * so selecting 3 and deleting one leaves 2.
     */
    private int picnum = 0;
    /**
     * Joined after the question id to form the request's type, so id "12" gives "12-1".
     */
    private String TYPE = "1";
    /**
     * Avatar upload request. On success it stores the server's avatar value, which submit checks
     * and then sends. On failure it only shows the server message.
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
     * Loads the record for `answer_id` and copies its fields into the display-only text views. A
     * failure leaves them unchanged.
     */
    private GetResolveins getResolveins=new GetResolveins(new AsyCallBack<GetResolveins.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetResolveins.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tv_me.setText(info.name);
           tv_my_stroe_name.setText(info.store_name);
           tv_demand.setText(info.demand);
           tv_money.setText(info.money);
            tv_address.setText(info.address);
           tv_block.setText(info.block);
           tv_content.setText(info.content);

        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);

        }
    });
    /**
     * Final submit. On success it shows a dialog whose confirm button opens `QuestionReply` with
     * the same id, then closes the dialog.
     */
    private PostResolves postResolves = new PostResolves(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            QuestionnaiDialog questionnaiDialog = new QuestionnaiDialog(context) {
                @Override
                public void onSure() {
                    startActivity(new Intent(getContext(), QuestionReply.class).putExtra("id", question_id));
                    dismiss();
                }
            };
            questionnaiDialog.show();
        }

        @Override
        public void onFail(String toast, int type, Object info) throws Exception {
            super.onFail(toast, type, info);
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_question);
        // This one id serves as `answer_id` for both the load and the submit, and as the prefix of
        // the submitted type.
        question_id = getIntent().getStringExtra("id");
        getResolveins.answer_id = question_id;
        getResolveins.execute(context);
        initView();
    }

    private void initView() {
        tv_title_name.setText("公会评估调查问卷");
        tv_next.setOnClickListener(this);
        rl_title_back.setOnClickListener(this);
        referees_avatar.setOnClickListener(this);
        // These four multi-line answer fields get the touch handler below, so their own text can
        // scroll inside the scrolling parent.
        et_referees_talents.setOnTouchListener(this);
        et_referees_money.setOnTouchListener(this);
        et_referees_work.setOnTouchListener(this);
        et_referees_describe.setOnTouchListener(this);
        addPicAdapter = new AddPicAdapter(context, photo_list) {
            @Override
            public void onPhoto() {
                // The selector's limit is 8 minus the photos already chosen. For example, with 3
                // already in the list the user can pick 5 more, keeping the total at 8.
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 8-photo_list.size());
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void deletePhoto(int pos) {
                // True only when at least two photos remain. In that case one is removed and the
                // placeholder label stays hidden. With a single photo the list is cleared instead
                // and the label is shown again, which is what submit's work-photo check reads.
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
        // Appends the new paths, resets `picnum` to the full list size, and sets the adapter again
        // to redraw the grid. It then hides the placeholder label whenever any photo exists.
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

    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The picked or cropped photo always goes into `referees_avatar`, whatever `imageView` is
        // passed in, since the popup starts camera and album with null. The upload then runs with
        // the stored user id.
        GlideLoader.getInstance().get(this, photoPath, referees_avatar, "normal");
        tv_add_avatar.setVisibility(View.GONE);
        postLoadAvatar.user_id = BaseApplication.BasePreferences.readUID();
        postLoadAvatar.avatar = new File(photoPath);
        // avatar is assigned only from this upload's success callback; until then submit asks
        // for an avatar, so an earlier picture's value is not sent for this one.
        avatar = null;
        postLoadAvatar.execute(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order, and the first that fails shows a toast and returns. The request
            // is filled and sent only when every check passes.
            case R.id.tv_next:
                if (TextUtils.isEmpty(et_referees_name.getText().toString().trim())) {
                    UtilToast.show(context, "请输入推荐人才姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_referees_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入推荐人才电话");
                    return;
                }
                // Emptiness is checked first, so this format test only sees a non-empty number.
                if (!Validator.isMobile(et_referees_phone.getText().toString().trim())) {
                    UtilToast.show(context, "请输入正确电话号码");
                    return;
                }
                // The avatar counts once its upload has returned the server's value; a work photo
                // is judged from the placeholder label being visible with its default text.
                if (TextUtils.isEmpty(avatar)) {
                    UtilToast.show(context, "请上传头像");
                    return;
                }
                if (tv_add_pic.getText().toString().equals("上传照片") && tv_add_pic.getVisibility() == View.VISIBLE) {
                    UtilToast.show(context, "请上传作品");
                    return;
                }
                // All four questionnaire answers share one prompt, so the toast does not say which
                // field is empty.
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
                // Clearing first keeps repeated taps from sending the same files twice.
                picarr.clear();
                for (int i = 0; i < photo_list.size(); i++) {
                    picarr.add(new File(photo_list.get(i)));
                }

                // The count comes from `picnum`, not from the size of `picarr`.
                postResolves.num = picnum + "";
                postResolves.answer_id = question_id;
                postResolves.type = question_id + "-" + TYPE;
                postResolves.referees_name = et_referees_name.getText().toString().trim();
                postResolves.referees_phone = et_referees_phone.getText().toString().trim();
                postResolves.referees_picurl = picarr;
                postResolves.referees_talents = et_referees_talents.getText().toString().trim();
                postResolves.referees_money = et_referees_money.getText().toString().trim();
                postResolves.referees_work = et_referees_work.getText().toString().trim();
                postResolves.referees_describe = et_referees_describe.getText().toString().trim();
                postResolves.referees_avatar = avatar;
                postResolves.execute(context);
                break;
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.referees_avatar:
                // A new popup is built on each tap. Its two buttons are handled by `itemsOnClick`.
                selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    protected AppCrop getCrop() {
        return new AppCrop().setCrop(true);       //如果需要裁剪返回AppCrop对象，不需要则返回null;
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera pictures are saved under a "qingchubao" folder in the external storage directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao";
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is closed before the camera or album starts. Null is passed because
            // `resultPhotoPath` always targets the avatar view.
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
    public boolean onTouch(View v, MotionEvent event) {
        // Call canVerticalScroll to check if the EditText is scrollable
        if (v.getId() == R.id.et_referees_talents && canVerticalScroll(et_referees_talents)) {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);

            // The event is ACTION_UP i.e the user lifts the finger,
            // so allow the parent view to scroll again
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Same handling as the talents field: hold the parent's scrolling while this field can
        // scroll, and release it when the finger lifts.
        if (v.getId() == R.id.et_referees_money && canVerticalScroll(et_referees_money)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (v.getId() == R.id.et_referees_work && canVerticalScroll(et_referees_work)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (v.getId() == R.id.et_referees_describe && canVerticalScroll(et_referees_describe)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText itself, so cursor placement and text
        // scrolling still work.
        return false;
    }

    /**
     * Compares the laid-out text height with the visible height. With content 400 and visible 300
     * the difference is 100, so scrollY 0 gives 0 < 99 and returns true; any scrollY above 0 also
     * returns true. Content that fits makes the difference zero or negative. That returns false
     * unless the field is already scrolled.
     */
    private boolean canVerticalScroll(EditText editText) {
        // scrollY is amount scrolled vertically
        int scrollY = editText.getScrollY();
        // contentHeight is the height of the laid-out text
        int contentHeight = editText.getLayout().getHeight();
        // visibleHeight is the view height minus top and bottom compound padding
        int visibleHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = contentHeight - visibleHeight;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Callback type for `refreshListener`. As an inner class, each instance is tied to an activity
     * instance.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> picurl);
    }
}
