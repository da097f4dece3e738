/*
 * Turns a picked photo into a smaller temporary .jpg file for upload and later removes such files.
 * bitmapToPath first reads only the image bounds, picks a power-of-two sample size, and decodes
 * the image. It then saves the result to a new temp file named with the upload_ prefix and returns
 * that path. deleteImgTmp uses the same prefix and the temp folder to pick out these files.
 */
package com.lc.qingchubao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Scales a picked photo into a temporary JPEG for upload, and deletes those temporary files.
 */
public class PictureUtil2 {
    private static final String PREFIX = "upload_";
    private static final int MAX_SIDE = 1280;

    public static String bitmapToPath(String srcPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits 1280; a 4000 px side needs 4, since
        // 4000/2 is 2000 and 4000/4 is 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        File tmp = File.createTempFile(PREFIX, ".jpg");
        BitmapUtils.saveBitmap(bitmap, tmp.getAbsolutePath());
        bitmap.recycle();
        return tmp.getAbsolutePath();
    }

    /**
     * Deletes only the files bitmapToPath made; other paths in the list are left alone.
     */
    public static void deleteImgTmp(List<String> paths) {
        String tmpDir = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
        for (String path : paths) {
            File file = new File(path);
            if (file.getName().startsWith(PREFIX) && tmpDir.equals(file.getAbsoluteFile().getParent())) {
                file.delete();
            }
        }
    }
}
