/*
 * Shows the 我的问题 screen: it only sets the layout, the back button and the title.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;

import com.lc.qingchubao.R;

public class MyProblemActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproblem);
        setBackTrue();
        setTitleName("我的问题");
    }
}
