/*
 * Carries recruitment_id for a delete request. TOAST takes the reply message, and the result is ""
 * on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/recruitmentlog_delete")
public class PostDeleteRecruitment extends BaseAsyPost {

    public String recruitment_id;

    public PostDeleteRecruitment(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // The empty string marks success and carries no data.
        return t.optString("code").equals("200") ? "" : null;
    }
}
