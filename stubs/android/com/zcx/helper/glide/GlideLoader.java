// Stand-in for the zcx helper framework: loads a path or URL into an ImageView through Glide 3.7 ("circle" crops round).
package com.zcx.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideLoader {
    private static final GlideLoader INSTANCE = new GlideLoader();
    private int placeholder;

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int placeholder) {
        this.placeholder = placeholder;
    }

    public void get(Context context, String path, ImageView imageView, String mode) {
        get(context, path, imageView, placeholder, mode);
    }

    public void get(Context context, String path, ImageView imageView, int placeholder) {
        get(context, path, imageView, placeholder, "normal");
    }

    public void get(Context context, String path, ImageView imageView, int placeholder, String mode) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(path).placeholder(placeholder).error(placeholder);
        if ("circle".equals(mode)) {
            request = request.transform(new Circle(context));
        }
        request.into(imageView);
    }

    private static class Circle extends BitmapTransformation {
        Circle(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            return "circle";
        }
    }
}
