/*
 * Request for Applyjob/resumelog_clear identified only by user_id. The parser stores the reply
 * message in TOAST and returns an empty string when code is "200", otherwise null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resumelog_clear")
public class PostResumeClear extends BaseAsyPost {

    /**
     * user_id :
     */
    public String user_id;

    public PostResumeClear(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            return "";
        }
        // The failure path writes the same message again, so TOAST matches the reply either way.
        TOAST = jsonObject.optString("message");
        return null;
    }
}
