/*
 * Requests data for a master_id and returns a MasterInfo holding the top-level "web" string when
 * code is "200", and null otherwise. TOAST is not touched.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/show2")
public class GetMaster extends BaseAsyGet {
    public String master_id;

    public GetMaster(AsyCallBack back) {
        super(back);
    }

    @Override
    protected MasterInfo parser(JSONObject data) throws Exception {
        MasterInfo info = null;
        if (data.optString("code").equals("200")) {
            info = new MasterInfo();
            // optString gives "" when "web" is absent.
            info.web = data.optString("web");
        }
        return info;
    }

    public static class MasterInfo {
        public String web;
    }
}
