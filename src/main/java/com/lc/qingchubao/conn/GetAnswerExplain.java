/*
 * Fetches the two text fields guild and master from Conn.ANSWEREXPLAIN, using the raw BaseAsyGet
 * type.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 描述: 提成详解
 */

@HttpInlet(Conn.ANSWEREXPLAIN)
public class GetAnswerExplain extends BaseAsyGet {
    public GetAnswerExplain(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected AnswerExplainInfo parser(JSONObject object) throws Exception {
        AnswerExplainInfo explainInfo = null;
        // Any code other than "200" yields null and puts the server's message in TOAST; on success
        // TOAST is left as it was.
        if (object.optString("code").equals("200")) {
            explainInfo = new AnswerExplainInfo();
            explainInfo.guild = object.optString("guild");
            explainInfo.master = object.optString("master");
        } else {
            TOAST = object.optString("message");
        }
        return explainInfo;
    }

    public static class AnswerExplainInfo {
        public String guild;
        public String master;
    }
}
