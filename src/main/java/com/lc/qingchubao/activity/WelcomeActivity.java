package com.lc.qingchubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;

/**
 * 欢迎页
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Splash screen that waits three seconds and then routes by guide, login and account type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler's looper is the main thread's, so the routing runs on the UI thread after
        // the delay, unless back has closed the splash meanwhile; finish() closes the splash in
        // every branch.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (BaseApplication.BasePreferences.readIsGuide()) {//是否是第一次安装App
                    if (BaseApplication.BasePreferences.getIsLogin()) {//是否登录
                        // Custom id "1" opens NavigationActivity; every other value, including an
                        // unexpected one, opens Navigation2Activity.
                        switch (BaseApplication.BasePreferences.readCustomId()){//判断是商家还是普通用户进行首页跳转
                            case "1":
                                startVerifyActivity(NavigationActivity.class);
                                break;
                            default:
                                startVerifyActivity(Navigation2Activity.class);
                                break;
                        }
                    } else {//未登录做跳转
                        // "isFirst" tells the login screen it was reached from the splash.
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class).putExtra("isFirst","yes"));
                        Log.e("dr","etrtyrtutyuiyiuy");
                    }
                } else {
                    startVerifyActivity(GuideActivity.class);
                }
                finish();
            }
        }.sendEmptyMessageDelayed(0, 3000);
        setContentView(R.layout.activity_welcome);
    }
}
