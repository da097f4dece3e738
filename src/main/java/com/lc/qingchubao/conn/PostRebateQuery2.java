/*
 * Queries Rebate/rebatequery2 for one page of rebate summaries, with the time1 and time2 request
 * fields. A "200" reply is parsed into paging counters, rebate and pay totals, and rows of
 * rebate_total, pay_total, num and time. The page is set in the constructor, and failures set
 * TOAST and return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返点查询接口2
 */
@HttpInlet("index.php/interfaces/Rebate/rebatequery2")
public class PostRebateQuery2 extends BaseAsyPost {

    public String user_id;
    public String time1;
    public String time2;
    public int page;

    /**
     * Only page is taken here; user_id, time1 and time2 stay null until assigned.
     */
    public PostRebateQuery2(int page,AsyCallBack back) {
        super(back);
        this.page=page;
    }

    @Override
    protected RebateQueryInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostRebateQuery2.RebateQueryInfo info = new PostRebateQuery2.RebateQueryInfo();
            info.total=o.optInt("total");
            info.per_page=o.optInt("per_page");
            info.current_page=o.optInt("current_page");
            // The top-level rebate and pay sit beside the per-row rebate_total and pay_total. All
            // are strings, with "" for missing keys.
            info.rebate=o.optString("rebate");
            info.pay=o.optString("pay");

            JSONArray data = o.optJSONArray("data");
            // A missing or non-array "data" yields an empty row list, while the counters are still
            // filled.
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataJson=data.optJSONObject(i);
                    PostRebateQuery2.RebateQueryList rebateQueryList=new PostRebateQuery2.RebateQueryList();
                    rebateQueryList.rebate_total=dataJson.optString("rebate_total");
                    rebateQueryList.pay_total=dataJson.optString("pay_total");
                    rebateQueryList.num=dataJson.optString("num");
                    rebateQueryList.time=dataJson.optString("time");
                    info.rebateQueryList.add(rebateQueryList);
                }
            }

            return info;
        }
        TOAST = o.optString("message");
        return null;
    }

    public static class RebateQueryInfo {
        public int total;
        public int per_page;
        public int current_page;
        public String rebate;
        public String pay;

        public List<RebateQueryList> rebateQueryList = new ArrayList<>();

    }

    public static class RebateQueryList {
        public String rebate_total;
        public String pay_total;
        public String num;
        public String time;
    }

}
