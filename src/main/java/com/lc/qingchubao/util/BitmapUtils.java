/*
 * Downloads a list of images on a background thread and saves each as JPEG in an imageCache
 * folder, then reports the saved paths through OnSaveBitmip. compressBitmapForInternet hands the
 * list to CompressRunnable, which turns each entry into a URL, picks a cache file name and calls
 * download. download fetches with OkHttp, decodes a Bitmap and passes it to saveBitmap, which
 * lowers JPEG quality in steps of 10 while the data exceeds 1024 KB. compressBitmap works on a
 * local file instead: it samples down with getSimpleSize, rotates by EXIF orientation and saves
 * through the same saveBitmap.
 */
package com.lc.qingchubao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.lc.qingchubao.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 传入多张图片的路径，下载并保存，得到对应的文件
 */

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static ExecutorService singleThreadExecutor;

    private static ThreadPoolExecutor executor;


    /**
     * Returns at once; entries may be full http URLs or paths relative to the fixed server base,
     * and the result arrives later through onSaveBitmip.
     */
    public static void compressBitmapForInternet(List<String> outPath, final OnSaveBitmip onSaveBitmip) {
        // A fresh executor per call means separate calls run side by side on their own threads;
        // the static field refers only to the latest one.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        final List<String> files = new ArrayList<>();
        Log.d(TAG, outPath.toString());

        singleThreadExecutor.execute(new CompressRunnable(outPath, onSaveBitmip));
    }

    /**
     * 读取图片的旋转角度
     *
     * @param fileName
     * @return
     */
    private static int readPictureDegree(String fileName) {
        // Returns 0 for normal, flipped or unknown orientations and when the EXIF data cannot be
        // read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fileName);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    Log.d(TAG, "--> 90度");
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    Log.d(TAG, "--> 180度");
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    Log.d(TAG, "--> 270度");
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 返回旋转之后的bitmap
     *
     * @param bitmap
     * @param degress
     * @return
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degress) {
        // A null bitmap is handed back unchanged; otherwise the result of createBitmap is
        // returned.
        if (bitmap != null) {
            return createBitmap(bitmap, degress);
        }
        return bitmap;
    }

    /**
     * 生成旋转后的bitmap
     */
    private static Bitmap createBitmap(Bitmap bitmap, int degress) {
        Bitmap bitmapNew = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degress);
        try {
            // For 90 or 270 degrees the new bitmap's width and height are swapped; the true flag
            // turns on filtering.
            bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError it asks for garbage collection and finalization and calls itself
            // again, repeating until a bitmap is made, with no cap on attempts.
            while (bitmapNew == null) {
                System.gc();
                System.runFinalization();
                bitmapNew = createBitmap(bitmap, degress);
            }
        }
        return bitmapNew;
    }

    /**
     * 获取图片的后缀名
     *
     * @param filename
     * @return
     */
    private static String getExtensionName(String filename) {
        // Gives the text after the last dot, e.g. "a.png" gives "png"; with no dot, or a dot at
        // the very end as in "a.", the whole input comes back, and null or empty input is returned
        // as given.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }


    /**
     * Writes the bitmap as JPEG to fileName, creating or overwriting it; the folder must already
     * exist, which CompressRunnable makes sure of.
     */
    public static void saveBitmap(Bitmap bm, String fileName) throws IOException {
        Log.d(TAG, "--> outPath = " + fileName);
        int scale = 80;
        int maxSize = 1024;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, scale, outputStream);
        int imgsize = outputStream.toByteArray().length / 1024;
        Log.d(TAG, "imgSize = " + imgsize);
        // Tries quality 80, 70, and so on down to 0; at -10 it stops and writes the quality-0
        // bytes even if still too big. Sizes are whole KB by integer division: 1,049,600 bytes is
        // 1025 KB and triggers a step, while 1,049,599 bytes is 1024 KB and does not.
        while (outputStream.toByteArray().length / 1024 > maxSize) {
            Log.d(TAG, "--> scale = " + scale + ",outputStream = " + outputStream.toByteArray().length / 1024 + ",maxSize = " +
                    maxSize);
            scale -= 10;
            if (scale < 0)
                break;
            // The buffer is emptied before re-encoding, so the size check measures only the newest
            // attempt.
            outputStream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, scale, outputStream);
        }
        Log.d("fileName", fileName);
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(outputStream.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * A single pass at quality 100 with no size cap; the size is only logged.
     */
    private static void saveBitmap2(Bitmap bm, String fileName) throws IOException {
        int scale = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, scale, outputStream);
        int imgsize = outputStream.toByteArray().length / 1024;
        Log.d(TAG, "imgSize = " + imgsize);
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(outputStream.toByteArray());
        fos.flush();
        fos.close();
    }


    /**
     * 根据请求的宽和高、以及计算出的缩放以及Bitmap最终的宽和高。
     */
    private static void compressBitmap(String srcPath, int reqHeight, int reqWidth, String fileName)
            throws IOException {
        int scale = 80;
        int maxSize = 300;
        BitmapFactory.Options newopts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newopts.inJustDecodeBounds = true;
// 			此时的bitmap是null，这里就不再浪费内存
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newopts);

        // Bounds-only mode is off again so the second decode returns pixels, reduced by
        // inSampleSize.
        newopts.inJustDecodeBounds = false;
        int outHeight = newopts.outHeight;
        int outWidth = newopts.outWidth;
        int simpleSize = getSimpleSize(outHeight, outWidth, reqHeight, reqWidth);
        newopts.inSampleSize = simpleSize;
        Log.i("img", "simpleSize:" + simpleSize);
        bitmap = BitmapFactory.decodeFile(srcPath, newopts);
        Log.i("img", srcPath + "----" + newopts);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Log.i("img", scale + "----");
        bitmap.compress(Bitmap.CompressFormat.JPEG, scale, outputStream);

        while (outputStream.toByteArray().length / 1024 > maxSize) {
            scale -= 10;
            if (scale < 0)
                break;
            bitmap.compress(Bitmap.CompressFormat.JPEG, scale, outputStream);
            outputStream.reset();
        }

        // Rotation is read from the source file's EXIF data, since decodeFile does not apply it.
        Bitmap bittmap = rotateBitmap(bitmap, readPictureDegree(srcPath)); // 旋转bitmap

        // The file gets the rotated bitmap re-encoded by saveBitmap under its own 1024 KB limit.
        saveBitmap(bittmap, fileName);

        bittmap.recycle();
    }

    /**
     * 根据原始的宽和高、以及要求的宽和高，计算缩放大小
     *
     * @param outHeight
     * @param outWidth
     * @param reqHeight
     * @param reqWidth
     * @return
     */
    private static int getSimpleSize(int outHeight, int outWidth, int reqHeight, int reqWidth) {
        Log.d("img", "outHeight = " + outHeight + ",outWidth = " + outWidth +
                ",reqHeight = " + reqHeight + ",reqWidth = " + reqWidth);
        // The power-of-two factor doubles while both halved dimensions divided by it still reach
        // the request. Example: 4000 high by 3000 wide with a request of 800 by 600 gives halves
        // 2000 and 1500; 1 becomes 2 (2000≥800, 1500≥600), then 4 (1000≥800, 750≥600), then
        // 500<800 stops, so the decode is 1000 by 750. An image no larger than the request in
        // either dimension keeps 1.
        int simpleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            while ((halfHeight / simpleSize) >= reqHeight && (halfWidth / simpleSize) >= reqWidth) {
                simpleSize *= 2;
            }
        }
        return simpleSize;
    }

    /**
     * Keeps the caller's list and callback; run handles the entries one after another on the
     * executor thread.
     */
    private static class CompressRunnable implements Runnable {
        private List<String> list;
        private OnSaveBitmip onSaveBitmip;

        public CompressRunnable(List<String> list, OnSaveBitmip onSaveBitmip) {
            this.list = list;
            this.onSaveBitmip = onSaveBitmip;
        }

        @Override
        public void run() {
            // Paths saved so far; failed or undecodable downloads add nothing, so this list can be
            // shorter than the input.
            List<String> files=new ArrayList<>();
            try {
                int size=list.size();
                for (int i = 0; i < size; i++) {
                    String picPath=list.get(i);
                    // Entries not starting with "http" (https included) count as server-relative
                    // and get the fixed base URL in front.
                    if(!picPath.startsWith("http"))
                        picPath= "http://203.0.113.10/"+list.get(i);

                    // Taken from the full URL, this extension is used only in the file names of
                    // relative entries.
                    String extensionName = getExtensionName(picPath);
                    Log.d(TAG, "extensionName = " + extensionName);

                    String cachePath = BaseApplication.BasePreferences.getPath();
                    cachePath = cachePath + "/imageCache";
                    File file = new File(cachePath);
                    if (!file.exists())
                        file.mkdirs();

                    // The test looks at the original entry: full URLs are always named .jpg,
                    // relative ones keep their extension, and each name carries the current time
                    // in milliseconds. saveBitmap writes JPEG bytes either way.
                    if(list.get(i).startsWith("http"))
                        cachePath = cachePath + "/image" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    else
                        cachePath = cachePath + "/img" + String.valueOf(System.currentTimeMillis()) + "." + extensionName;
                    Log.d(TAG, "cachePath = " + cachePath);

                    // Allows up to 3 attempts when the request times out.
                    download(files,picPath, cachePath, 3);

                }

            } catch (IOException e) {
                // An IOException, including a third timeout, ends the loop, so the remaining
                // entries are not fetched.
                e.printStackTrace();
                onSaveBitmip.onError("图片获取失败");
            } finally {
                // onSuccess fires in every case with the paths gathered so far, even after
                // onError, so a caller may receive both for one run.
                onSaveBitmip.onSuccess("成功", files);
            }

        }

        /**
         * Synchronous; a non-success HTTP status reports onError but returns normally, so run
         * moves on to the next entry.
         */
        private void download(List<String> files,String url, String cachePath, int times) throws IOException {
            try {
                new OkHttpClient();
                // Each attempt builds its own client with a 15 second connect timeout.
                OkHttpClient.Builder builder  = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS);
                OkHttpClient okHttpClient =builder.build();
                Request request = new Request.Builder().url(url).build();
                Response response = okHttpClient.newCall(request).execute();
                if(response.isSuccessful()) {
                    InputStream is = response.body().byteStream();
                    Bitmap bm=BitmapFactory.decodeStream(is);
                    // decodeStream gives null for data that is not an image; such an entry is
                    // skipped with no callback.
                    if(bm!=null){
                        files.add(cachePath);
                        saveBitmap(bm,cachePath);
                        bm.recycle();
                    }
                }else{
                    onSaveBitmip.onError("图片下载失败");
                }
            } catch (SocketTimeoutException e) {//超时请求，最多请求 times 次
                // Retries recursively with one attempt fewer: times 3 allows three tries, and the
                // third timeout is rethrown to run. Other IOExceptions are not retried and go
                // straight to run.
                if (times <= 1) {
                    throw e;
                }
                download(files,url,cachePath,times - 1);
            }

        }
    }

    /**
     * Both methods are called on the executor's worker thread, so UI work has to be posted to the
     * main thread.
     */
    public interface OnSaveBitmip {
        public void onSuccess(String msg, List<String> files);

        public void onError(String error);
    }

}
