/*
 * Response handler for deleting a collection entry by collect_id. The parser copies the reply's
 * message into TOAST and returns an empty string on success.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/delcollect")
public class GetDelCollect extends BaseAsyGet {
    public GetDelCollect(AsyCallBack back) {
        super(back);
    }

    public String collect_id;

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        // This is an exact match on code "200", so any other code, or a missing one, yields null.
        return data.optString("code").equals("200") ? "" : null;
    }
}
