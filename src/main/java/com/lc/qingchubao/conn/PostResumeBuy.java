/*
 * Fetches one page of the Applyjob/resume_buy list for a user. The parser reads the paging
 * numbers, turns each entry of the data array into a ResumeBuy and collects them in Info.list. The
 * message goes to TOAST whatever the code is, and any code other than "200" yields null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_buy")
public class PostResumeBuy extends BaseAsyPost<PostResumeBuy.Info>{

    /**
     * page : 1
     * user_id : 1
     */
    public int page;
    public String user_id;

    public PostResumeBuy(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            // optInt gives 0 when a paging key is absent, so a reply without paging data still
            // parses.
            info.current_page = jsonObject.optInt("current_page");
            info.per_page = jsonObject.optInt("per_page");
            info.total = jsonObject.optInt("total");
            JSONArray array = jsonObject.optJSONArray("data");
            // A missing or non-array data key leaves list empty instead of failing the parse.
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object, and because parser
                    // declares throws Exception that error leaves the method.
                    JSONObject json =  array.getJSONObject(i);
                    ResumeBuy item = new ResumeBuy();
                    item.create_time = json.optString("create_time");
                    item.id = json.optString("id");
                    item.recruitment_id = json.optString("recruitment_id");
                    item.job = json.optString("job");
                    item.nick_name = json.optString("nick_name");
                    item.seniority = json.optString("seniority");
                    item.readid = json.optString("readid");
                    info.list.add(item);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * Inner rather than static, so each instance is created through an enclosing PostResumeBuy, as
     * parser does.
     */
    public class Info{
        public int current_page;
        public int per_page;
        public int total;
        /**
         * Starts empty, so callers get an empty list rather than null when data was absent.
         */
        public List<ResumeBuy> list = new ArrayList<>();
    }

    public class ResumeBuy{
        /**
         * create_time : 1578199103
         * id : 1
         * recruitment_id : 1
         * job : 111
         * nick_name : 123
         * seniority :
         */
        public String create_time;
        public String id;
        public String recruitment_id;
        public String job;
        public String nick_name;
        public String seniority;
        public String readid;
    }
}
