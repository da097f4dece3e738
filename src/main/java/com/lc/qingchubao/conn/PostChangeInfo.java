/*
 * Carries the profile fields for an edit request. TOAST takes the reply message, and the result is
 * "" on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/editmy")
public class PostChangeInfo extends BaseAsyPost {
    public PostChangeInfo(AsyCallBack back) {
        super(back);
    }

    public String user_id;

    public String nick_name;

    public String mobile;

    public String email;

    public String avatar;

    public String region_id;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // The empty string marks success only, so no edited values come back from the reply.
        return t.optString("code").equals("200") ? "" : null;
    }
}
