/*
 * Requests Applyjob/ordersn for the given id. On a "200" code it returns an Info carrying only
 * out_trade_no, which is an empty string if the reply lacks it. Other codes return null and leave
 * TOAST unset.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/ordersn")
public class PostPayOrdersn extends BaseAsyPost<PostPayOrdersn.Info> {
    public String id;

    public PostPayOrdersn(AsyCallBack<PostPayOrdersn.Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostPayOrdersn.Info info = new PostPayOrdersn.Info();
            info.out_trade_no=o.optString("out_trade_no");
            return info;
        }
        return null;
    }

    /**
     * Inner class, so each Info belongs to the PostPayOrdersn that parsed it.
     */
    public class Info {
        public String out_trade_no;
    }

}
