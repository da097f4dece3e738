/*
 * Fetches one page of recruit postings from Recruit/myrRecruit and maps a "200" reply into an Info
 * with paging counters, last_page and a list of MyRecruit rows. The page number is set at
 * construction, while user_id stays a public field. parser leaves TOAST untouched and returns null
 * for any other code.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示我的招聘信息接口
 */
@HttpInlet("index.php/interfaces/Recruit/myrRecruit")
public class PostMyRecruit extends BaseAsyPost<PostMyRecruit.Info>{
    public String user_id;
    public int page;

    /**
     * The AsyCallBack is raw, so the result reaches it as a plain Object. Unlike the collect
     * request, page is assigned here instead of after construction.
     */
    public PostMyRecruit(int page,AsyCallBack back) {
        super(back);
        this.page=page;
    }

    @Override
    protected PostMyRecruit.Info parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")){
            PostMyRecruit.Info info=new PostMyRecruit.Info();
            info.per_page=o.optInt("per_page");
            info.current_page=o.optInt("current_page");
            info.total=o.optInt("total");
            // last_page lets callers stop paging when current_page reaches it.
            info.last_page=o.optInt("last_page");
            JSONArray dataArray = o.optJSONArray("data");
            // Each element becomes one MyRecruit in reply order. A key missing from an element
            // gives an empty string, not null, because optString defaults to "".
            if (dataArray!=null){
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject data =dataArray.optJSONObject(i);
                    PostMyRecruit.MyRecruit myRecruit=new PostMyRecruit.MyRecruit();
                    myRecruit.id=data.optString("id");
                    myRecruit.content=data.optString("content");
                    myRecruit.create_time=data.optString("create_time");
                    myRecruit.type=data.optString("type");
                    myRecruit.region_id=data.optString("region_id");
                    myRecruit.region_name=data.optString("region_name");
                    info.list.add(myRecruit);
                }
            }
            return info;
        }
        return null;
    }


    /**
     * The counters stay 0 when the reply omits them, since optInt returns 0 for a missing key.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public int last_page;

        public List<MyRecruit> list = new ArrayList<>();
    }

    public class MyRecruit {
        public String id;
        public String content;
        public String create_time;
        public String type;
        public String region_id;
        public String region_name;
    }
}
