/*
 * Queries Rebate/rebatequery1 for one page of rebate records. A "200" reply becomes a
 * RebateQueryInfo with paging counters, the balances and value strings, and a list of
 * RebateQueryList rows. The page is fixed in the constructor. On other codes the message goes to
 * TOAST and null is returned.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返点查询接口1
 */
@HttpInlet("index.php/interfaces/Rebate/rebatequery1")
public class PostRebateQuery1 extends BaseAsyPost {

    public String user_id;
    public int page;

    /**
     * The callback is raw, so the result reaches it as Object and needs a cast to RebateQueryInfo.
     */
    public PostRebateQuery1(int page,AsyCallBack back) {
        super(back);
        this.page=page;
    }

    @Override
    protected RebateQueryInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostRebateQuery1.RebateQueryInfo info = new PostRebateQuery1.RebateQueryInfo();
            info.total=o.optInt("total");
            info.per_page=o.optInt("per_page");
            info.current_page=o.optInt("current_page");
            // balances and value are kept as the strings the reply sent, with "" for a missing
            // key. No numeric parsing is done here.
            info.balances=o.optString("balances");
            info.value=o.optString("value");
            JSONArray data = o.optJSONArray("data");
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    // A null or non-object element makes dataJson null, and the next read throws.
                    JSONObject dataJson=data.optJSONObject(i);
                    PostRebateQuery1.RebateQueryList rebateQueryList=new PostRebateQuery1.RebateQueryList();
                    rebateQueryList.id=dataJson.optString("id");
                    rebateQueryList.rebate_pay=dataJson.optString("rebate_pay");
                    rebateQueryList.pay=dataJson.optString("pay");
                    rebateQueryList.rebate_config=dataJson.optString("rebate_config");
                    rebateQueryList.type=dataJson.optString("type");
                    rebateQueryList.time=dataJson.optString("time");
                    // Rows keep reply order. per_page and total are not compared with the number
                    // of rows read.
                    info.rebateQueryList.add(rebateQueryList);
                }
            }
            return info;
        }
        TOAST = o.optString("message");
        return null;
    }

    /**
     * The nested types are static and hold no reference to the request that built them.
     */
    public static class RebateQueryInfo {
        public int total;
        public int per_page;
        public int current_page;
        public String balances;
        public String value;

        public List<RebateQueryList> rebateQueryList = new ArrayList<>();

    }

    public static class RebateQueryList {
        public String id;
        public String rebate_pay;
        public String pay;
        public String rebate_config;
        public String type;
        public String time;
    }

}
