/*
 * Holds an int version and a string type for a version request. On code "200" it parses the reply
 * into an UpdateInfo with exchange and url, and on any other code it returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/version")
public class GetUpdate extends BaseAsyPost {

    public int version;

    public String type;

    public GetUpdate(AsyCallBack back) {
        super(back);
    }

    @Override
    protected UpdateInfo parser(JSONObject t) throws Exception {
        UpdateInfo info;
        // This parser does not set TOAST. A missing exchange or url key becomes "", not null.
        if (t.optString("code").equals("200")) {
            info = new UpdateInfo();
            info.exchange = t.optString("exchange");
            info.url = t.optString("url");
        } else {
            info = null;
        }
        return info;
    }

    public static class UpdateInfo {
        public String exchange;
        public String url;
    }
}
