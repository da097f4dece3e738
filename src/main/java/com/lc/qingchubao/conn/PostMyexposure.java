/*
 * Posts an exposure report built from the public fields (phone, login_id, user_name, user_phone,
 * content, job, region_id) to userinfo/myexposure. The server message is copied to TOAST first;
 * then a "200" code returns an empty string and any other code returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/myexposure")
public class PostMyexposure extends BaseAsyPost {

    public String phone;
    public String login_id;
    public String user_name;
    public String user_phone;
    public String content;
    public String job;
    public String region_id;

    public PostMyexposure(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")){
            return "";
        }
        return null;
    }
}
