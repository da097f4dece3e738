/*
 * Fetches one rebate by rebate_id. On code "200" eight top-level strings fill a RebateInfo;
 * otherwise the message goes to TOAST and null is returned. Success leaves TOAST unchanged.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Rebate/rebate_info")
public class GetRebateInfo extends BaseAsyGet {
    public GetRebateInfo(AsyCallBack back) {
        super(back);
    }

    public String rebate_id;

    @Override
    protected RebateInfo parser(JSONObject data) throws Exception {
        RebateInfo info = null;
        if (data.optString("code").equals("200")) {
            info = new RebateInfo();
            // The fields are read from the reply's top level, not from a nested "data" object, and
            // any absent key becomes "".
            info.create_time = data.optString("create_time");
            info.type = data.optString("type");
            info.content = data.optString("content");
            info.reply = data.optString("reply");
            // pay, rebate_pay and rebate_config stay strings, and no arithmetic is done on them
            // here.
            info.pay = data.optString("pay");
            info.pay_type = data.optString("pay_type");
            info.rebate_pay = data.optString("rebate_pay");
            info.rebate_config = data.optString("rebate_config");
        } else {
            TOAST = data.optString("message");
        }
        return info;
    }

    public static class RebateInfo {
        public String create_time;
        public String type;
        public String content;
        public String reply;
        public String pay;
        public String pay_type;
        public String rebate_pay;
        public String rebate_config;
    }
}
