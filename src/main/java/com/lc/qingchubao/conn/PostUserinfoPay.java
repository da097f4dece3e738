/*
 * Request for userinfo/pay identified by the order number in out_trade_no. The parser copies the
 * message into TOAST and returns an empty string on code "200", null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/pay")
public class PostUserinfoPay extends BaseAsyPost {

    /**
     * 订单号
     */
    public String out_trade_no;

    public PostUserinfoPay(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
