// Stand-in for the zcx helper framework: the support-v4 fragment base, with the members support-v4 r7 lacks.
package com.zcx.helper.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppCallBack;

public class AppV4Fragment extends Fragment {
    private AppCallBack appCallBack;

    public Context getContext() {
        return getActivity();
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
        startActivity(new Intent(getActivity(), cls));
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        ((AppV4Activity) getActivity()).requestPermissions(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
        if (appCallBack != null && AppApplication.APP_CALLBACKS.get(getClass()) == appCallBack) {
            AppApplication.APP_CALLBACKS.remove(getClass());
        }
        super.onDestroy();
    }
}
