/*
 * Carries question_id, content and time for a feedback request. TOAST takes the reply message, and
 * the result is "" on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/answerfeedback")
public class PostAnswerFeedBack extends BaseAsyPost {
    public PostAnswerFeedBack(AsyCallBack back) {
        super(back);
    }

    public String question_id;

    public String content;

    public String time;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // The non-null empty string is the only success marker. No data from the reply is
        // returned.
        return t.optString("code").equals("200") ? "" : null;
    }
}
