/*
 * Parses the reply to a delete request that carries sys_id. TOAST takes the message, and the
 * result is "" on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/delsys")
public class GetUserInfoDeletel extends BaseAsyGet {
    public GetUserInfoDeletel(AsyCallBack back) {
        super(back);
    }

    public String sys_id;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // The empty string only marks success and carries no data.
        return t.optString("code").equals("200") ? "" : null;
    }
}
