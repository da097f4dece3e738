/*
 * Gives every screen shared title-bar helpers that look up fixed view ids, and clears notification
 * counts whenever a screen pauses. Each helper wraps its view work in a try block, so a layout
 * without those ids, or a null argument, only prints a stack trace.
 */
package com.lc.qingchubao.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.R;
import com.zcx.helper.activity.AppV4Activity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Describe：该工程主要模块的父类 ，每一个模块的父类都要继承它，就会得到这些方法
 */
public class BaseActivity extends AppV4Activity {
    /**
     * Describe：如果要显示左上角的返回箭头，就需要调用这个方法
     */
    public void setBackTrue() {
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the activity is the back arrow's whole behavior, so subclasses need
                    // no click handling of their own for it.
                    finish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Describe：如果要不显示左上角的返回箭头，就需要调用这个方法
     */
    public void setHideLeftArrow() {
        try {
            findViewById(R.id.rl_title_back).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Describe： 设置显示Title标题
     */
    public void setTitleName(String title1) {
        try {
            String title = null;
            // Titles over 10 characters are cut to the first 10 plus "...", so a 14-character
            // title shows 10 characters and an ellipsis. A null title throws here and the old text
            // stays.
            if (title1.length() > 10) {
                title = title1.substring(0, 10) + "...";
            } else {
                title = title1;
            }
            ((TextView) findViewById(R.id.tv_title_name)).setText(title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Describe： 设置右上角显示的title
     */
    public void setRightName(String name, int color, View.OnClickListener onClickListener){
        // color is a color resource id resolved through the application context, not a raw ARGB
        // value.
        try {
            findViewById(R.id.rl_title_right).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_title_right)).setText(name);
            ((TextView) findViewById(R.id.tv_title_right)).setTextColor(ContextCompat.getColor(getApplicationContext(),color));
            findViewById(R.id.rl_title_right).setOnClickListener(onClickListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Describe：重写activity的生命周期（当该activity不在前台的时候），清除桌面的角标，清空所有的消息内容
     */
    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause of every subclass, so the launcher badge and the saved
        // system-message count go to zero once any screen leaves the foreground.
        ShortcutBadger.removeCount(context);
        BaseApplication.BasePreferences.saveSystemMsg(0);
    }
}
