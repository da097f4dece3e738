/*
 * Queries a payment status and has no request fields. On code "200" the top-level status string is
 * returned in a PayStatusInfo, otherwise null. TOAST is never set.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/pay_status2")
public class GetPayStatus extends BaseAsyGet {
    public GetPayStatus(AsyCallBack back) {
        super(back);
    }

    @Override
    protected PayStatusInfo parser(JSONObject data) throws Exception {
        PayStatusInfo info = null;
        if (data.optString("code").equals("200")) {
            info = new PayStatusInfo();
            // An absent status becomes "".
            info.status = data.optString("status");
        }
        return info;
    }

    public static class PayStatusInfo {
        public String status;
    }
}
