// Stand-in for the zcx helper framework: support-v4 picture activity base (same work as AppPictureActivity).
package com.zcx.helper.activity;

public abstract class AppV4PictureActivity extends AppPictureActivity {
}
