/*
 * Fetches one page of the home list from Guildmaster/guildprov_index, using request fields user_id
 * and page. A "200" reply becomes a ProvinceHomeIndexInfo holding paging counters, a city string
 * and a list of entries, each carrying a cid and a type. Failure copies the message into TOAST and
 * returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省工会首页接口
 */
@HttpInlet("index.php/interfaces/Guildmaster/guildprov_index")
public class PostProvinceHomeIndex extends BaseAsyPost {
    public String user_id;
    public int page;

    public PostProvinceHomeIndex(AsyCallBack back) {
        super(back);
    }

    @Override
    protected ProvinceHomeIndexInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostProvinceHomeIndex.ProvinceHomeIndexInfo info = new PostProvinceHomeIndex.ProvinceHomeIndexInfo();
            info.total = o.optInt("total");
            info.per_page = o.optInt("per_page");
            info.current_page = o.optInt("current_page");
            // city is read once from the reply's top level, not from the entries.
            info.city=o.optString("city");
            JSONArray data=o.optJSONArray("data");
            // An absent or non-array "data" gives an empty list with counters intact. For example,
            // total 0 with no data returns an Info whose list is empty rather than null.
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataJson=data.optJSONObject(i);
                    PostProvinceHomeIndex.ProvinceHomeIndexList provinceHomeIndexList=new PostProvinceHomeIndex.ProvinceHomeIndexList();
                    provinceHomeIndexList.create_time=dataJson.optString("create_time");
                    provinceHomeIndexList.name=dataJson.optString("name");
                    provinceHomeIndexList.user_name=dataJson.optString("user_name");
                    provinceHomeIndexList.cid=dataJson.optString("cid");
                    provinceHomeIndexList.type=dataJson.optString("type");
                    info.provinceHomeIndexList.add(provinceHomeIndexList);
                }

            }
            return info;
        }
        // Reached on any non-"200" code, including a reply with no code at all, since optString
        // then returns "".
        TOAST = o.optString("message");
        return null;
    }

    public static class ProvinceHomeIndexList {
        public String create_time;
        public String name;
        public String user_name;
        public String cid;
        public String type;
    }

    public static class ProvinceHomeIndexInfo {
        public int total;
        public int per_page;
        public int current_page;
        public String city;

        /**
         * Initialised at creation, so a caller can iterate it even when the reply had no rows.
         */
        public List<ProvinceHomeIndexList> provinceHomeIndexList=new ArrayList<>();
    }
}
