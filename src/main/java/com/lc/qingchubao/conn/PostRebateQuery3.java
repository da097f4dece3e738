/*
 * Queries Rebate/rebatequery3 for one page of rebate records, with the time request field. A "200"
 * reply maps into counters plus rows of id, rebate_pay, pay, type and create_time. Unlike the
 * first query, it reads no top-level totals, and its rows carry create_time instead of time and
 * have no rebate_config.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返点查询接口3
 */
@HttpInlet("index.php/interfaces/Rebate/rebatequery3")
public class PostRebateQuery3 extends BaseAsyPost {

    public String user_id;
    public String time;
    public int page;

    /**
     * page is set here; time and user_id stay null until the caller assigns them.
     */
    public PostRebateQuery3(int page,AsyCallBack back) {
        super(back);
        this.page=page;
    }

    @Override
    protected RebateQueryInfo parser(JSONObject o) throws Exception {
        // A non-"200" or missing code skips parsing entirely, stores the message in TOAST and
        // returns null.
        if (o.optString("code").equals("200")) {
            PostRebateQuery3.RebateQueryInfo info = new PostRebateQuery3.RebateQueryInfo();
            info.total=o.optInt("total");
            info.per_page=o.optInt("per_page");
            info.current_page=o.optInt("current_page");
            JSONArray data = o.optJSONArray("data");
            // An empty or absent data array leaves rebateQueryList empty. The counters are 0 when
            // missing, since optInt returns 0.
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataJson=data.optJSONObject(i);
                    PostRebateQuery3.RebateQueryList rebateQueryList=new PostRebateQuery3.RebateQueryList();
                    rebateQueryList.id=dataJson.optString("id");
                    rebateQueryList.rebate_pay=dataJson.optString("rebate_pay");
                    rebateQueryList.pay=dataJson.optString("pay");
                    rebateQueryList.type=dataJson.optString("type");
                    rebateQueryList.create_time=dataJson.optString("create_time");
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

        public List<RebateQueryList> rebateQueryList = new ArrayList<>();

    }

    public static class RebateQueryList {
        public String id;
        public String rebate_pay;
        public String pay;
        public String type;
        public String create_time;

    }

}
