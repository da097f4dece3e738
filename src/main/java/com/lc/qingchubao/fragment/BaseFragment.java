package com.lc.qingchubao.fragment;

import com.zcx.helper.fragment.AppV4Fragment;

/**
 * Describe：各个Tab页面的父类
 */
public class BaseFragment extends AppV4Fragment {
}
