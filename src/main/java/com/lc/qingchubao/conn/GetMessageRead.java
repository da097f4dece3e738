/*
 * Marks the message readid as read, yielding an empty string on success.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/read")
public class GetMessageRead extends BaseAsyGet {
    public String readid;

    public GetMessageRead(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        // Any code other than "200" hands the whole reply to the base class parser, so the failure
        // result is whatever BaseAsyGet returns.
        return data.optString("code").equals("200") ? "" : super.parser(data);
    }
}
