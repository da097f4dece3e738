/*
 * Loads one page of the guild-management home list, read with the same keys as the same-city guild
 * list: paging counters and city at the top, and one MasterIndexList per "data" element. The page
 * number comes through the constructor, and user_id is assigned afterwards. Code "200" returns a
 * MasterIndexInfo, possibly with an empty list. Any other code stores the server message in TOAST
 * and returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮会管理首页
 */

@HttpInlet("index.php/interfaces/Guildmaster/master_index")
public class PostMasterIndex extends BaseAsyPost {
    public String user_id;
    public int page;

    public PostMasterIndex(int page, AsyCallBack back) {
        super(back);
        this.page = page;
    }

    @Override
    protected MasterIndexInfo parser(JSONObject o) throws Exception {

        if (o.optString("code").equals("200")) {
            MasterIndexInfo indexInfo = new MasterIndexInfo();

            // Missing counters read as 0, so a reply without paging fields gives total 0 and
            // current_page 0 rather than an error.
            indexInfo.total = o.optInt("total");
            indexInfo.per_page = o.optInt("per_page");
            indexInfo.current_page = o.optInt("current_page");
            indexInfo.city = o.optString("city");

            JSONArray dataArray = o.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data = dataArray.optJSONObject(i);
                    MasterIndexList indexList = new MasterIndexList();
                    indexList.create_time = data.optString("create_time");
                    indexList.user_name = data.optString("user_name");
                    indexList.level = data.optString("level");
                    indexList.seniority = data.optString("seniority");
                    indexList.id = data.optString("id");
                    // Entries are appended in array order, so a page with 10 entries adds 10 items
                    // at indices 0 through 9.
                    indexInfo.masterIndexList.add(indexList);
                }
            }
            return indexInfo;
        } else {
            TOAST = o.optString("message");
        }
        return null;
    }

    public static class MasterIndexInfo {
        public int total;
        public int per_page;
        public int current_page;
        public String city;
        public List<MasterIndexList> masterIndexList = new ArrayList<MasterIndexList>();
    }

    public static class MasterIndexList {
        public String create_time;
        public String user_name;
        public String level;
        public String seniority;
        public String id;
    }
}
