/*
 * Response handler for a notice-destroy call made with type and user_id. Its parser stores the
 * message in TOAST and returns an empty string on success.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/destorynotice")
public class GetDestorynotice extends BaseAsyGet {
    public GetDestorynotice(AsyCallBack back) {
        super(back);
    }
    public String type;
    public String user_id;

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        // This uses contains rather than equals, so any code with "200" inside it, such as "1200",
        // counts as success; everything else gives null.
        return data.optString("code").contains("200") ? "" : null;
    }
}
