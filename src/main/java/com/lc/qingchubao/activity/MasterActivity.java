package com.lc.qingchubao.activity;

import android.os.Bundle;

import com.lc.qingchubao.fragment.MasterAnswerFragment;

/**
 * 请帮主：为一份简历显示请帮主页，页面本身即 MasterAnswerFragment
 */
public class MasterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a recreated screen gets its fragment back from the saved state
        if (savedInstanceState == null) {
            // Added into android.R.id.content, so no layout is set here. The fragment supplies the
            // whole view.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MasterAnswerFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 页面视图在 onStart 中创建完成后才显示返回
        setBackTrue();
    }
}
