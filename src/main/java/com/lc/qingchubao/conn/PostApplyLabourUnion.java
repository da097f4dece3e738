/*
 * Uses the same applay path as PostApply, but on the plain post base class and with a smaller set
 * of fields. TOAST takes the message, and the result is "" on "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/applay")
public class PostApplyLabourUnion extends BaseAsyPost {


    public String type;

    public String user_id;

    public String mobile;

    public String user_name;

    public String name;

    public String address;

    public PostApplyLabourUnion(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // A missing code reads as "", which fails the check and yields null.
        return t.optString("code").equals("200") ? "" : null;
    }
}
