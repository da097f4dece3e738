/*
 * Request for Rebate/withdrawal carrying user_id, bank, money and number. On success the parser
 * returns the message text itself rather than an empty string. Other codes return null, with the
 * message still placed in TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Rebate/withdrawal")
public class PostWithDrawal extends BaseAsyPost {

    /**
     * user_id : userid
     * bank :
     * money : 10.0
     * number :
     *
     */
    public String user_id;
    public String bank;
    public String money;
    public String number;

    public PostWithDrawal(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        if(jsonObject.optString("code").equals("200")) {
            TOAST = jsonObject.optString("message");
            // If the reply has no message, optString makes this an empty string rather than null,
            // so success still differs from failure.
            return TOAST;
        }
        TOAST = jsonObject.optString("message");
        return null;
    }
}
