package com.lc.qingchubao.activity;

/**
 * 大师详情：与 MasterDetailWithBgActivity 是同一页面（同样读取 "guildId"）
 */
public class MasterDetailActivity extends MasterDetailWithBgActivity {
}
