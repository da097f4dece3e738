/*
 * Submits feedback and reports only success or failure: an empty string on code "200" and null
 * otherwise, with the server message kept in TOAST either way.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/feedback")
public class PostFeedBack extends BaseAsyPost {

    public String user_id;
    public String phone;
    public String content;

    public PostFeedBack(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")) {
            return "";
        }
        return null;
    }

}
