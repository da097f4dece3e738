/*
 * Request for Applyjob/resume_single identified by match_id. The parser copies the reply message
 * into TOAST and returns an empty string on code "200". Any other code, including a missing one,
 * gives null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_single")
public class PostResumeSingle extends BaseAsyPost {

    /**
     * match_id : 1
     */
    public String match_id;

    public PostResumeSingle(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
