/*
 * Sends a delete for the question given in question_id to Conn.DEPROBLEM.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 描述: 根据各种状态删除问题
 */

@HttpInlet(Conn.DEPROBLEM)
public class GetDeProblem extends BaseAsyGet {
    //问题ID
    public String question_id;

    public GetDeProblem(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // An empty string marks success and null marks any other code; the server message is
        // copied to TOAST beforehand.
        if (t.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
