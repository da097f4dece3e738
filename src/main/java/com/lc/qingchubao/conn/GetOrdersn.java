/*
 * Asks for an order number for a user_id and type. On code "200" the top-level out_trade_no and
 * user_id go into an Info, else null is returned. The parser does not set TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/ordersn")
public class GetOrdersn extends BaseAsyGet<GetOrdersn.Info> {
    public GetOrdersn(AsyCallBack<Info> back) {
        super(back);
    }

    public String user_id;
    public String type;

    @Override
    protected GetOrdersn.Info parser(JSONObject data) throws Exception {
        GetOrdersn.Info info = null;
        if (data.optString("code").equals("200")) {
            info = new GetOrdersn.Info();
            info.out_trade_no = data.optString("out_trade_no");
            // This user_id is the value echoed in the reply, separate from the request field of
            // the same name.
            info.user_id = data.optString("user_id");
        }
        return info;
    }

    public class Info {
        public String out_trade_no;
        public String user_id;
    }
}
