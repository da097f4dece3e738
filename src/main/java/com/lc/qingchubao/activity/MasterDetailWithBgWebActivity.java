/*
 * Shows a master's introduction page. The title is put on the intent before WebActivity sets up
 * the page. GetMaster then fetches the page address for the "guildId" extra, and its callback
 * loads info.web into the inherited WebView.
 */
package com.lc.qingchubao.activity;

import android.os.Bundle;

import com.lc.qingchubao.R;
import com.lc.qingchubao.conn.GetMaster;
import com.zcx.helper.http.AsyCallBack;

/**
 * 大师介绍网页：按 "guildId" 取大师介绍页地址后显示
 */
public class MasterDetailWithBgWebActivity extends WebActivity {

    private GetMaster getMaster = new GetMaster(new AsyCallBack<GetMaster.MasterInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetMaster.MasterInfo info) throws Exception {
            web_server.loadUrl(info.web);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.tv_master_detail));
        super.onCreate(savedInstanceState);
        getMaster.master_id = getIntent().getStringExtra("guildId");
        getMaster.execute(context);
    }
}
