/*
 * Loads one page of a user's collected entries for user_id and page. TOAST always takes the
 * reply's message. On code "200" an Info gets the paging counters and one MyCollect per element of
 * "data", and an absent array leaves the list empty. Other codes return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/mycollect")
public class GetMyCollect extends BaseAsyGet<GetMyCollect.Info> {
    public GetMyCollect(AsyCallBack<GetMyCollect.Info> back) {
        super(back);
    }

    public String user_id;
    public int page;

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // The paging counters sit at the top level of the reply beside the "data" array, not
            // inside it; optInt turns an absent counter into 0.
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");
            JSONArray jsonArray = data.optJSONArray("data");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element gives null, and the reads below then throw.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MyCollect mc = new MyCollect();
                    mc.login_id = jsonObject.optString("login_id");
                    mc.nick_name = jsonObject.optString("nick_name");
                    mc.seniority = jsonObject.optString("seniority");
                    mc.work = jsonObject.optString("work");
                    // id and resume_id are separate fields, both copied straight from the element
                    // and set to "" when missing.
                    mc.id = jsonObject.optString("id");
                    mc.resume_id = jsonObject.optString("resume_id");
                    info.list.add(mc);
                }
            }
        }
        return info;
    }


    /**
     * Non-static inner class, as is MyCollect, so both can only be created through a GetMyCollect
     * instance.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<MyCollect> list = new ArrayList<>();
    }

    public class MyCollect {
        public String login_id;
        public String nick_name;
        public String seniority;
        public String work;
        public String id;
        public String resume_id;
    }
}
