// Stand-in for the zcx helper framework: the support-v4 activity base (context, @BoundView, app-wide callbacks).
package com.zcx.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.fragment.AppV4Fragment;

public class AppV4Activity extends FragmentActivity {
    protected Context context = this;
    private AppCallBack appCallBack;
    private final SparseArray<AppV4Fragment> permissionFragments = new SparseArray<AppV4Fragment>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewHelper.boundView(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public void setAppCallBack(AppCallBack appCallBack) {
        this.appCallBack = appCallBack;
        AppApplication.APP_CALLBACKS.put(getClass(), appCallBack);
    }

    @SuppressWarnings("unchecked")
    public <A extends AppCallBack> A getAppCallBack(Class<?> owner) {
        return (A) AppApplication.APP_CALLBACKS.get(owner);
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Asks for permissions on behalf of a fragment, which gets the result. */
    public void requestPermissions(AppV4Fragment fragment, String[] permissions, int requestCode) {
        permissionFragments.put(requestCode, fragment);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppV4Fragment fragment = permissionFragments.get(requestCode);
        if (fragment != null) {
            permissionFragments.remove(requestCode);
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (appCallBack != null && AppApplication.APP_CALLBACKS.get(getClass()) == appCallBack) {
            AppApplication.APP_CALLBACKS.remove(getClass());
        }
        super.onDestroy();
    }
}
