/*
 * Shows the second talent recommendation layout, with no data loading and no click handling.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;

import com.lc.qingchubao.R;

public class SeeTalentsTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seetalents_two);
    }
}
