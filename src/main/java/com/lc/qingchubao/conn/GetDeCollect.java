/*
 * Sends the bulk favourites delete for user_id to Conn.DECLOOECT.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 描述: 批量删除暴露收藏
 */

@HttpInlet(Conn.DECLOOECT)
public class GetDeCollect extends BaseAsyGet {
    //用户ID
    public String user_id;

    public GetDeCollect(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // An empty string marks success and null marks any other code; the server message is
        // copied to TOAST first.
        if (t.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
