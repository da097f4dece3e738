/*
 * Request for Applyjob/resume_delete that names the résumé by id. The parser copies the reply
 * message to TOAST, then returns an empty string for code "200" and null for every other code.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_delete")
public class PostResumeDelete extends BaseAsyPost {

    /**
     * id : 1
     */
    public String id;

    public PostResumeDelete(AsyCallBack asyCallBack) {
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
