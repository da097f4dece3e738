/*
 * Carries user_id for a delete request. TOAST takes the reply message, and the result is "" on
 * code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/collectDelete")
public class PostCollectDel extends BaseAsyPost {
    public PostCollectDel(AsyCallBack back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // Only null versus non-null carries the outcome.
        return t.optString("code").equals("200") ? "" : null;
    }
}
