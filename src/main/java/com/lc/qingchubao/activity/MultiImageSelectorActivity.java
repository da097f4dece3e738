/*
 * Lets the user pick up to max images from the device gallery, optionally with a camera cell at
 * grid position 0. After READ_EXTERNAL_STORAGE is granted, start fills images with existing files,
 * newest first. Tapping a cell toggles its path in selected, and the adapter redraws check marks
 * from that list. done returns selected as the activity result and also passes it to the static
 * refreshListener of whichever listed screen started this one.
 */
package com.lc.qingchubao.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.qingchubao.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 多图选择："show_camera" 首格拍照，"max_select_count" 最多张数，"select_count_mode" 1 多选 / 0 单选；
 * 完成时以 "select_result" 返回所选路径，并交给调用页的 refreshListener
 */
public class MultiImageSelectorActivity extends BaseActivity {
    @BoundView(R.id.gv_images)
    private GridView gv_images;

    /**
     * Holds every readable gallery path, in the order of the media query.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Holds the chosen paths in tap order. It can include a camera photo that is not in images.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera;
    private int max;
    /**
     * URI of the empty MediaStore row created for the camera shot. onActivityResult reads the file
     * path from it.
     */
    private Uri cameraUri;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        setBackTrue();
        setTitleName("选择图片");
        showCamera = getIntent().getBooleanExtra("show_camera", true);
        // Multi mode (1, the default) uses "max_select_count", which defaults to 9. Any other mode
        // allows one image, so mode 0 with a max of 5 gives max = 1.
        max = getIntent().getIntExtra("select_count_mode", 1) == 1 ? getIntent().getIntExtra("max_select_count", 9) : 1;
        setRightName("完成", R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Adds one extra cell when the camera is shown, so every grid position is shifted
                // by one relative to images.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so every visibility is set on each call and not only
                // on newly inflated views.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_image, parent, false);
                }
                ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                TextView tv_camera = (TextView) convertView.findViewById(R.id.tv_camera);
                TextView tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                boolean camera = showCamera && position == 0;
                tv_camera.setVisibility(camera ? View.VISIBLE : View.GONE);
                iv_image.setVisibility(camera ? View.GONE : View.VISIBLE);
                // The check mark is derived from selected, which is why each tap ends with
                // notifyDataSetChanged.
                tv_check.setVisibility(!camera && selected.contains(path(position)) ? View.VISIBLE : View.GONE);
                if (!camera) {
                    GlideLoader.getInstance().get(context, path(position), iv_image, "normal");
                }
                return convertView;
            }
        };
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    startCamera();
                    return;
                }
                String path = path(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    UtilToast.show(context, "最多选择" + max + "张");
                } else {
                    selected.add(path);
                }
                // The title shows the count over the limit, for example "选择图片(3/9)".
                setTitleName("选择图片(" + selected.size() + "/" + max + ")");
                adapter.notifyDataSetChanged();
            }
        });
        // The gallery is loaded only after the grant: PermissionGen calls start through the
        // request code 100 annotation. Until then the grid shows only the camera cell, if the
        // camera is enabled.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_EXTERNAL_STORAGE).request();
    }

    /**
     * Maps a grid position to images. With the camera on, position 1 is images[0], so this must
     * not be called for position 0.
     */
    private String path(int position) {
        return images.get(showCamera ? position - 1 : position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so that PermissionGen can invoke the @PermissionSuccess method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {
        // Clears the list first, so a repeated grant does not duplicate paths.
        images.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path, or whose file no longer exists, are skipped.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void startCamera() {
        // The camera is refused at the limit because its photo is added later without another
        // count check.
        if (selected.size() >= max) {
            UtilToast.show(context, "最多选择" + max + "张");
            return;
        }
        try {
            // Inserting an empty row gives the camera a target URI. A failure to insert or to
            // launch is caught and shows a toast.
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), 100);
        } catch (Exception e) {
            UtilToast.show(context, "无法打开相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera uses request 100 in this method. A cancelled shot leaves the selection
        // and the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && cameraUri != null) {
            Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The photo's file path is appended and done runs right away, so taking a
                    // picture ends the selection.
                    selected.add(cursor.getString(0));
                }
                cursor.close();
            }
            done();
        }
    }

    private void done() {
        // The result is set before finish, so a caller that used startActivityForResult also
        // receives "select_result".
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        // 调用页用 startActivityForResult(…, 1000) 打开本页；没有 onActivityResult 的调用页从静态 refreshListener 接收
        ComponentName caller = getCallingActivity();
        // With no calling activity, which happens when the screen was started without a result
        // request, name is empty and no listener is called.
        String name = caller == null ? "" : caller.getClassName();
        // Only the first matching caller's listener receives the list. Any other caller gets only
        // the result intent.
        if (name.equals(QuestionReply.class.getName()) && QuestionReply.refreshListener != null) {
            QuestionReply.refreshListener.setPhoto(selected);
        } else if (name.equals(QuestionReplyWeb.class.getName()) && QuestionReplyWeb.refreshListener != null) {
            QuestionReplyWeb.refreshListener.setPhoto(selected);
        } else if (name.equals(ChangeJobWantActivity.class.getName()) && ChangeJobWantActivity.refreshListener != null) {
            ChangeJobWantActivity.refreshListener.setPhoto(selected);
        } else if (name.equals(JobWantedActivity.class.getName()) && JobWantedActivity.refreshListener != null) {
            JobWantedActivity.refreshListener.setPhoto(selected);
        }
        finish();
    }
}
