/*
 * Sets up process-wide state when the app process starts: MultiDex in attachBaseContext, then
 * Fresco, the WeiXinPay helper, the "QingChuBao" preferences, the database, cloud push, the HTTP
 * dialog factory and the Glide loader in onCreate. The results sit in public static fields, so
 * other code reads them directly and they are null until onCreate has run. onCreate ends by
 * choosing a cache directory and writing its path into the preferences, which is why the
 * preferences must be created first.
 */
package com.lc.qingchubao;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lc.qingchubao.db.BaseDB;
import com.lc.qingchubao.dialog.ShowDialog;
import com.lc.qingchubao.wxapi.WeiXinPay;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.Http;

import java.io.File;

/**
 * Declares the app name, a design width of 720 and scale 1.0 for the AppApplication base, with its
 * log and initialize flags off.
 */
@AppInit(name = "qingchubao", scale = 1.0f, width = 720, log = false, initialize = false)
public class BaseApplication extends AppApplication {
    public static BasePreferences BasePreferences;

    public static BaseDB BaseDB;

    public static WeiXinPay WeiXinPay;

    /**
     * Computed once at class load from the external storage root, ending in "/qingchubao/" with a
     * trailing slash.
     */
    public static String app_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qingchubao/";
    private static final String TAG = "Init";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load once onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this.getApplicationContext());
        WeiXinPay = new WeiXinPay(this);
        // Has to exist before DISK_CACHE_PATH runs at the end of onCreate, since that method
        // writes through this field.
        BasePreferences = new BasePreferences(this, "QingChuBao");
        BaseDB = new BaseDB(this);

        this.initCloudChannel(this);


        // Registers the factory Http uses to build, show and dismiss its loading dialog.
        Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
            @Override
            public Dialog onCreate(Context context) {
                final ShowDialog dialog = new ShowDialog(context);
                // A non-cancelable dialog cannot be closed with the back key, so only the dismiss
                // callback closes it.
                dialog.setCancelable(false);
                return dialog;
            }

            @Override
            public void show(Dialog dialog) {
                dialog.show();
            }

            @Override
            public void dismiss(Dialog dialog) {
                dialog.dismiss();
            }
        });

        GlideLoader.getInstance().init(getApplicationContext(), R.mipmap.ic_launcher);

        BasicCustomPushNotification notification = new BasicCustomPushNotification();
        notification.setRemindType(3);

        DISK_CACHE_PATH();
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        // init must run before getCloudPushService and register; the callback only logs, so a
        // failed registration does not stop startup.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // 初始化小米辅助推送
        HuaWeiRegister.register(applicationContext); // 接入华为辅助推送
    }

    private File DISK_CACHE_PATH() {
        File mBitmapCacheDir;
        // The external cache is tried when external storage is mounted or built in (not
        // removable); otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            mBitmapCacheDir = getExternalCacheDir();
        } else {
            mBitmapCacheDir = getCacheDir();
        }
        File CacheDir;
        // getExternalCacheDir can return null, so "/" is stored as a fallback, the same value
        // BasePreferences.getPath returns when nothing was saved.
        if (mBitmapCacheDir != null) {
            CacheDir = new File(mBitmapCacheDir.getPath());
        } else {
            CacheDir = new File("/");
        }
        BasePreferences.savePath(CacheDir.getPath());
        return CacheDir;
    }

}
