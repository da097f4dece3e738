/*
 * Request for Applyjob/resume_clear with type and user_id. The parser returns an empty string for
 * code "200" and null for anything else.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_clear")
public class PostResumeClean extends BaseAsyPost {

    /**
     * type : 1
     * user_id : 1
     */
    public String type;
    public String user_id;

    public PostResumeClean(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        if(jsonObject.optString("code").equals("200")) {
            // The message is written to TOAST on both paths, so the server text is available for
            // success and failure alike.
            TOAST = jsonObject.optString("message");
            return "";
        }
        TOAST = jsonObject.optString("message");
        return null;
    }
}
