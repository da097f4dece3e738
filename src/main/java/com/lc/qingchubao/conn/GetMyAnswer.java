/*
 * Loads one page of a user's answers. The parser copies the message into TOAST for every reply,
 * then, only on code "200", fills an Info with the paging counters and one MyAnswer per element of
 * "data". A missing "data" array yields an Info with an empty list; any other code yields null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/myanswer")
public class GetMyAnswer extends BaseAsyGet<GetMyAnswer.Info> {
    public GetMyAnswer(AsyCallBack<GetMyAnswer.Info> back) {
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
            // optInt gives 0 for an absent or non-numeric counter, so a total of 0 and a per_page
            // of 0 are possible even on success.
            info.current_page = data.optInt("current_page");
            info.per_page = data.optInt("per_page");
            info.total = data.optInt("total");
            JSONArray jsonArray = data.optJSONArray("data");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not an object gives null here, and the reads below then
                    // throw.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    MyAnswer ma = new MyAnswer();
                    ma.create_time = jsonObject.optString("create_time");
                    ma.problem = jsonObject.optString("problem");
                    ma.type = jsonObject.optString("type");
                    ma.genre = jsonObject.optString("genre");
                    ma.id = jsonObject.optString("id");
                    ma.read = jsonObject.optString("read");
                    info.list.add(ma);
                }
            }
        }
        return info;
    }


    /**
     * Non-static inner class; it can only be created through a GetMyAnswer instance.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public List<MyAnswer> list = new ArrayList<>();
    }

    public class MyAnswer {
        public String create_time;
        public String problem;
        public String type;
        public String genre;
        public String id;
        public String read;
    }
}
