/*
 * Fetches one page of exposure posts for a region and maps the JSON reply into Info, whose list
 * holds one Exposure per element of "data". The region name and id come back at the top level as
 * well as on each entry. Unlike most sibling requests, it never sets TOAST, so a failed call
 * returns null with no message.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 曝光台
 */
@HttpInlet("index.php/interfaces/userinfo/exposure")
public class PostExposure extends BaseAsyPost<PostExposure.Info> {

    public String user_id;
    public String region_id;
    public int page;


    public PostExposure(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // Codes are compared as strings, and optString converts a numeric 200 to "200", so either
        // form matches. Any other value ends in null.
        if (o.optString("code").equals("200")) {

            Info info = new Info();
            info.current_page = o.optInt("current_page");
            info.per_page = o.optInt("per_page");
            info.total = o.optInt("total");
            info.region_name = o.optString("region_name");
            info.region_id = o.optString("region_id");

            // A missing "data" array leaves list empty rather than failing. For example, total 0
            // with no array gives an Info with an empty list.
            JSONArray dataArray = o.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.optJSONObject(i);
                    Exposure exposure = new Exposure();

                    exposure.avatar = data.optString("avatar");
                    exposure.content = data.optString("content");
                    exposure.id = data.optString("id");
                    exposure.user_name = data.optString("user_name");
                    exposure.region_name = data.optString("region_name");


                    info.list.add(exposure);
                }
            }
            return info;
        }
        return null;
    }

    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public String region_name;
        public String region_id;
        public List<Exposure> list = new ArrayList<>();
    }

    public class Exposure {
        public String avatar;
        public String content;
        public String id;
        public String user_name;
        public String region_name;
    }
}
