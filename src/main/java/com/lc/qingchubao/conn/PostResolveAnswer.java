/*
 * Request for the answer/resolve endpoint carrying answer_id, view_url and content; parser stores
 * the reply's message in TOAST and reports success by the code field.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 回答问题
 */
@HttpInlet("index.php/interfaces/answer/resolve")
public class PostResolveAnswer extends BaseAsyPost{

    public String answer_id;
    public String view_url;
    public String content = "";

    public PostResolveAnswer(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // Success is an empty string rather than null; any code other than "200", including a
        // missing one read as "", yields null.
        if(jsonObject.optString("code").equals("200"))
            return "";
        return null;
    }
}
