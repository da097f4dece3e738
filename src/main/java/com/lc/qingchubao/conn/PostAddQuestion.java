/*
 * Carries the question fields and parses the reply. TOAST always becomes the server message; on
 * code "200" that message is also the result, and on any other code the result is null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/answer")
public class PostAddQuestion extends BaseAsyPost {

    public String user_id;
    public String guild_id;
    public String problem;
    public String resume_id;
    public String master_id;
    public String pay;

    public PostAddQuestion(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {

        String s;
        if (t.optString("code").equals("200")) {
            TOAST = t.optString("message");
            // If the message key is absent, the result is "" rather than null, so a success is
            // still told apart from a failure.
            s = TOAST;
        } else {
            TOAST = t.optString("message");
            s = null;
        }
        return s;
    }
}
