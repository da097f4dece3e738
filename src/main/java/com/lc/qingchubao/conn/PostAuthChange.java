/*
 * Parses the reply to a change request into an Info, with three outcomes. Code "200" gives an Info
 * with user_id and code, and code "201" gives an Info with only code set. Any other code gives
 * null. TOAST always takes the reply message.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Auth/change")
public class PostAuthChange extends BaseAsyPost<PostAuthChange.Info> {

    public String user_id;

    public String type;

    public PostAuthChange(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {

        TOAST = t.optString("message");

        Info info;

        if (t.optString("code").equals("200")) {
            info = new Info();
            info.user_id = t.optString("user_id");
            info.code = t.optString("code");
        } else if (t.optString("code").equals("201")) {
            info = new Info();
            info.code = t.optString("code");
        } else
            info = null;

        return info;
    }

    /**
     * This is a non-static inner class, so each Info needs an enclosing PostAuthChange instance.
     */
    public class Info {
        public String user_id;

        public String code;
    }
}
