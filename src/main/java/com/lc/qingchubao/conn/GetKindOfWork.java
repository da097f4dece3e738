/*
 * Fetches job kinds for a region_id and turns the "data" array into a KindOfWorkInfo holding one
 * KindOfWorkList per element. On code "200" a non-null info is returned even when the array is
 * absent, giving an empty list. Any other code puts the message in TOAST and returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取工作种类
 */
@HttpInlet("index.php/interfaces/Configuration/job")
public class GetKindOfWork extends BaseAsyGet {

    public String region_id;

    public GetKindOfWork(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject data) throws Exception {
        KindOfWorkInfo info =null;
        if (data.optString("code").equals("200")){
            info = new KindOfWorkInfo();

            JSONArray jsonArray = data.optJSONArray("data");
            if(null!=jsonArray){
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for a non-object element, and the reads below would
                    // then throw.
                    JSONObject obj = jsonArray.optJSONObject(i);
                    KindOfWorkList k = new KindOfWorkList();
                    k.id = obj.optString("id");
                    k.work = obj.optString("work");
                    k.salary = obj.optString("salary");
                    k.region_id = obj.optString("region_id");
                    info.kindOfWorkList.add(k);
                }
            }
        }else {
            TOAST=data.optString("message");
        }
        return info;
    }

    public static class KindOfWorkInfo {
        public List<KindOfWorkList> kindOfWorkList = new ArrayList<>();
    }

    public static class KindOfWorkList {
        public String id;
        public String work;
        /**
         * Never filled from the reply, so every parsed item starts with "1".
         */
        public String etStr = "1";
        public String salary;
        public String region_id;

    }
}
