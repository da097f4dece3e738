// Stand-in for the zcx helper framework: activity base taking a picture by camera or album, optionally cropped.
package com.zcx.helper.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zcx.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AppPictureActivity extends AppV4Activity {
    private static final int CAMERA = 0x7a1, ALBUM = 0x7a2, CROP = 0x7a3;
    private ImageView target;
    private File photo;

    protected AppCrop getCrop() {
        return null;
    }

    protected String getCameraAbsolutePath() {
        return getExternalFilesDir(null).getAbsolutePath();
    }

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    private File newFile(String prefix) {
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    protected void startCamera(ImageView imageView) {
        target = imageView;
        photo = newFile("camera_");
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), CAMERA);
    }

    protected void startAlbum(ImageView imageView) {
        target = imageView;
        startActivityForResult(new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA) {
            crop(photo);
        } else if (requestCode == ALBUM && data != null && data.getData() != null) {
            File file = newFile("album_");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (IOException e) {
                return;
            }
            crop(file);
        } else if (requestCode == CROP) {
            resultPhotoPath(target, photo.getAbsolutePath());
        }
    }

    private void crop(File source) {
        AppCrop crop = getCrop();
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(source), "image/*");
        if (crop == null || !crop.crop || intent.resolveActivity(getPackageManager()) == null) {
            resultPhotoPath(target, source.getAbsolutePath());
            return;
        }
        photo = newFile("crop_");
        intent.putExtra("crop", "true").putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (crop.aspectX > 0 && crop.aspectY > 0) {
            intent.putExtra("aspectX", crop.aspectX).putExtra("aspectY", crop.aspectY);
        }
        if (crop.outputX > 0 && crop.outputY > 0) {
            intent.putExtra("outputX", crop.outputX).putExtra("outputY", crop.outputY);
        }
        startActivityForResult(intent, CROP);
    }
}
