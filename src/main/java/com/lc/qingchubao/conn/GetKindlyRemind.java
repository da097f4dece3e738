/*
 * Fetches a reminder text for a given type. On code "200" only content is read, from the top level
 * of the reply, and title stays null. Any other code stores the message in TOAST and returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/remind")
public class GetKindlyRemind extends BaseAsyGet {
    public GetKindlyRemind(AsyCallBack back) {
        super(back);
    }

    public String type;

    @Override
    protected KindlyRemindInfo parser(JSONObject data) throws Exception {
        KindlyRemindInfo info = null;
        if (data.optString("code").equals("200")) {
            info = new KindlyRemindInfo();
            info.content = data.optString("content");
        } else {
            TOAST = data.optString("message");
        }
        return info;
    }


    public static class KindlyRemindInfo {
        public String title;
        public String content;
    }

}
