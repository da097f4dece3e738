/*
 * Fetches one page of notices of a given type and exposes each "data" entry in two shapes. One is
 * a System with recruitment and location fields; the other is a ForSingli with content and login
 * fields. Each list comes from its own pass over the same array, so both have equal length and
 * item i in one matches item i in the other. Code "200" returns Info; other codes return null.
 * TOAST takes the server message in every case.
 */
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
        // Set before the code check, so a failed request still carries the server message for
        // display.
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")) {

            Info info = new Info();
            info.current_page = o.optInt("current_page");
            info.per_page = o.optInt("per_page");
            info.total = o.optInt("total");

            // Every entry produces a System whatever its kind. For example, a page of 3 notices
            // gives a systemList of size 3, even if some entries lack the recruitment fields.
            JSONArray systemArray = o.optJSONArray("data");
            if (systemArray != null) {
                for (int i = 0; i < systemArray.length(); i++) {
                    JSONObject data = systemArray.optJSONObject(i);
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
                    // sys_id, create_time, login_id and read are copied again into the matching
                    // ForSingli, so both views of an entry agree on them.
                    system.read = data.optString("read");

                    info.systemList.add(system);
                }
            }
            // forSingliArray refers to the same array as systemArray; fields missing from an entry simply
            // come back as empty strings.
            JSONArray forSingliArray =  o.optJSONArray("data");
            if (forSingliArray != null) {
                for (int i = 0; i < forSingliArray.length(); i++) {
                    JSONObject forSingliData = forSingliArray.optJSONObject(i);
                    ForSingli forSingli = new ForSingli();

                    forSingli.content = forSingliData.optString("content");
                    forSingli.create_time = forSingliData.optString("create_time");
                    forSingli.login = forSingliData.optString("login");
                    forSingli.password = forSingliData.optString("password");
                    forSingli.login_id = forSingliData.optString("login_id");
                    forSingli.sys_id = forSingliData.optString("sys_id");
                    forSingli.read = forSingliData.optString("read");

                    // Items are added in array order, which keeps forSinglis index-aligned with
                    // systemList.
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
        /**
         * Both lists start empty, so with no "data" array the caller gets an Info whose lists are
         * empty but whose paging counters are still set.
         */
        public List<ForSingli> forSinglis = new ArrayList<>();
        public List<System> systemList = new ArrayList<>();
    }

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
