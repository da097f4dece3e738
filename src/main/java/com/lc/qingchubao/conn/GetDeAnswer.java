/*
 * Sends a delete for the survey record held in answer_id to Conn.DEANSWER.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 描述: 删除调查问题记录
 */

@HttpInlet(Conn.DEANSWER)
public class GetDeAnswer extends BaseAsyGet {
    //调查编号
    public String answer_id;

    public GetDeAnswer(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // An empty string signals success and null signals any other code; TOAST carries the
        // server message either way.
        if (t.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
