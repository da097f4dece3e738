/*
 * Request for Applyjob/resume_undo with resume_id and user_id. The parser sets TOAST from the
 * message on every path and returns an empty string only when code is "200", otherwise null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_undo")
public class PostResumeUndo extends BaseAsyPost {

    /**
     * resume_id : 1
     * user_id : 1
     */
    public String resume_id;
    public String user_id;

    public PostResumeUndo(AsyCallBack asyCallBack) {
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
