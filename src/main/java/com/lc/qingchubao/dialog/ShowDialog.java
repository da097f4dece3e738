/*
 * Loading-indicator dialog: it inflates the show layout and has Glide play the loading GIF in its
 * image view, sized through the screen-scaling helper.
 */
package com.lc.qingchubao.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lc.qingchubao.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class ShowDialog extends BaseDialog {

    public ShowDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // This must run before findViewById, or show_iv would not exist yet.
        setContentView(R.layout.dialog_show);
        ImageView imageView = (ImageView) findViewById(R.id.show_iv);
        // Caches the source GIF on disk and resizes it to 80 by 98 units converted by the scaling
        // helper, so the image matches the scaled layout.
        Glide.with(getContext())
                .load(R.drawable.loading)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(ScaleScreenHelperFactory.getInstance().getWidthHeight(80), ScaleScreenHelperFactory.getInstance().getWidthHeight(98))
                .into(imageView);
    }
}
