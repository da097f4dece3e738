package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/notice")
public class PostMessage extends BaseAsyPost<PostMessage.Info> {

    public String user_id;
    public String type;
    public int page;

    public PostMessage(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")) {

            Info info = new Info();
            info.current_page = o.optInt("current_page");
            info.per_page = o.optInt("per_page");
            info.total = o.optInt("total");

            // The same "data" array is parsed twice: each entry becomes both a System and a
            // ForSingli, so both lists always have the same length and order.
            JSONArray j = o.optJSONArray("data");
            if (j != null) {
                for (int i = 0; i < j.length(); i++) {
                    // A non-object entry yields null and the reads below would throw.
                    JSONObject data = j.optJSONObject(i);
                    System system = new System();

                    system.city = data.optString("city");
                    system.create_time = data.optString("create_time");
                    system.login_id = data.optString("login_id");
                    system.cuisine = data.optString("cuisine");
                    system.prov = data.optString("prov");
                    system.recruitment_id = data.optString("recruitment_id");
                    system.work = data.optString("work");
                    system.recruitment_slave_id = data.optString("recruitment_slave_id");
                    system.sys_id = data.optString("sys_id");
                    system.match_id = data.optString("match_id");
                    system.read = data.optString("read");

                    info.systemList.add(system);
                }
            }
            // j2 refers to the same array as j; fields missing from an entry simply come back as
            // empty strings.
            JSONArray j2 =  o.optJSONArray("data");
            if (j2 != null) {
                for (int i = 0; i < j2.length(); i++) {
                    JSONObject data2 = j2.optJSONObject(i);
                    ForSingli forSingli = new ForSingli();

                    forSingli.content = data2.optString("content");
                    forSingli.create_time = data2.optString("create_time");
                    forSingli.login = data2.optString("login");
                    forSingli.password = data2.optString("password");
                    forSingli.login_id = data2.optString("login_id");
                    forSingli.sys_id = data2.optString("sys_id");
                    forSingli.read = data2.optString("read");

                    info.forSinglis.add(forSingli);
                }
            }
            return info;
        }
        return null;
    }

    public class Info{
        public int current_page;
        public int per_page;
        public int total;
        public List<ForSingli> forSinglis = new ArrayList<>();
        public List<System> systemList = new ArrayList<>();
    }

    /**
     * This nested class shadows java.lang.System inside PostMessage, so System.out and similar
     * calls here resolve to this class.
     */
    public class System{
        public String city;
        public String create_time;
        public String login_id;
        public String cuisine;
        public String prov;
        public String recruitment_id;
        public String work;
        public String recruitment_slave_id;
        public String sys_id;
        public String match_id;
        public String read;
    }

    public class ForSingli{
        public String content;
        public String create_time;
        public String login_id;
        public String login;
        public String password;
        public String sys_id;
        public String read;
    }

}
