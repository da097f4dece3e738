/*
 * Carries resume_id for a delete request. TOAST takes the reply message, and the result is "" on
 * code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resumelog_delete")
public class PostDetleteResumelog extends BaseAsyPost {
    public PostDetleteResumelog(AsyCallBack back) {
        super(back);
    }

    public String resume_id;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // A missing code reads as "", which fails the check and gives null.
        return t.optString("code").equals("200") ? "" : null;
    }
}
