/*
 * Loads one page of a user's order log. TOAST always takes the reply's message. On code "200" an
 * Info gets the balance, the paging counters and one OrdersLog per element of "data", with an
 * empty list when the array is absent. Any other code returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/ordersn_log")
public class GetOrdersnLog extends BaseAsyGet<GetOrdersnLog.Info> {
    public GetOrdersnLog(AsyCallBack<GetOrdersnLog.Info> back) {
        super(back);
    }

    public int page;
    public String user_id;

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // balances stays an unparsed string, while the paging counters use optInt and become 0
            // when absent.
            info.balances = data.optString("balances");
            info.per_page = data.optInt("per_page");
            info.current_page = data.optInt("current_page");
            info.total = data.optInt("total");
            JSONArray jsonArray = data.optJSONArray("data");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element gives null, and the reads below then throw.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    OrdersLog ol = new OrdersLog();
                    ol.create_time = jsonObject.optString("create_time");
                    ol.describe = jsonObject.optString("describe");
                    ol.pay = jsonObject.optString("pay");

                    // Entries keep the order of the reply's array.
                    info.ordersLogs.add(ol);
                }
            }
        }
        return info;
    }

    public class Info {
        public String balances;
        public int current_page;
        public int per_page;
        public int total;
        public List<OrdersLog> ordersLogs = new ArrayList<>();
    }

    public class OrdersLog {
        public String create_time;
        public String describe;
        public String pay;
    }
}
