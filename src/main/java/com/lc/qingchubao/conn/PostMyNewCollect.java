/*
 * Requests one page of collect entries from Recruit/myCollect and turns a successful JSON reply
 * into an Info holding paging counters and a list of CollectBean rows. user_id and page are public
 * request fields. parser reads only the reply and builds nothing on failure.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/myCollect")
public class PostMyNewCollect extends BaseAsyPost<PostMyNewCollect.Info> {
    public String user_id;
    public int page;

    public PostMyNewCollect(AsyCallBack<PostMyNewCollect.Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // Only a code of "200" yields a result. optString turns a numeric 200 into "200", so
        // either form matches. Any other code, or no code, returns null without setting TOAST.
        if (o.optString("code").equals("200")) {
            PostMyNewCollect.Info info = new PostMyNewCollect.Info();
            info.current_page=o.optInt("current_page");
            info.per_page=o.optInt("per_page");
            info.total=o.optInt("total");
            JSONArray dataArray = o.optJSONArray("data");
            // A missing or non-array "data" leaves list empty, so a page with no rows still
            // returns an Info with its counters.
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    PostMyNewCollect.CollectBean collectBean=new PostMyNewCollect.CollectBean();
                    collectBean.content=dataJson.optString("content");
                    collectBean.create_time=dataJson.optString("create_time");
                    collectBean.recruit_id=dataJson.optString("recruit_id");
                    collectBean.id=dataJson.optString("id");
                    info.list.add(collectBean);
                }

            }
            return info;
        }
        return null;
    }


    /**
     * Non-static inner class, so each Info is tied to the PostMyNewCollect whose parser created
     * it.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<CollectBean> list = new ArrayList<>();
    }

    public class CollectBean {
        public String content;
        public String create_time;
        public String recruit_id;
        public String id;
    }
}
