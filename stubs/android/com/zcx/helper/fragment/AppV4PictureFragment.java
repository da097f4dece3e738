// Stand-in for the zcx helper framework: fragment base receiving a chosen picture's path.
package com.zcx.helper.fragment;

import android.widget.ImageView;

public abstract class AppV4PictureFragment extends AppV4Fragment {

    protected abstract void resultPhotoPath(ImageView imageView, String path);
}
