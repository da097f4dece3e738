/*
 * Request for userinfo/answer carrying user_id, resume_id and the problem text. The parser copies
 * the message into TOAST before the code check, then returns an empty string for "200" and null
 * for any other code.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/answer")
public class PostUserinfoAnswer extends BaseAsyPost {

    /**
     * user_id :
     * resume_id :
     * problem :
     */
    public String user_id;
    public String resume_id;
    public String problem;

    public PostUserinfoAnswer(AsyCallBack asyCallBack) {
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
