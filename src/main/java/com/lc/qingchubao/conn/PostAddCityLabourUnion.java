/*
 * Carries the fields for adding an entry and parses the reply. On code 200 it sets TOAST to a
 * fixed success text and returns that text; otherwise it sets a fixed failure text and returns
 * null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Guildmaster/guild_add")
public class PostAddCityLabourUnion extends BaseAsyPost {
    public PostAddCityLabourUnion(AsyCallBack back) {
        super(back);
    }

    public String user_id;
    public String address;
    public String user_name;
    public String name;
    public String password;
    public String email;
    public String mobile;

    @Override
    protected Object parser(JSONObject t) throws Exception {

        String s;
        // optInt accepts both a numeric 200 and the string "200". A missing or non-numeric code
        // gives 0 and takes the failure branch.
        if (t.optInt("code") == 200) {
            // The toast is fixed text chosen here, not the server's message. On success the same
            // text is also the result.
            TOAST = "添加成功";
            s = TOAST;
        } else {
            TOAST = "添加失败";
            s = null;
        }

        return s;
    }
}
