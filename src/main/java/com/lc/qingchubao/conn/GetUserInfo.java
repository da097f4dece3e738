/*
 * Looks up the profile of the user given by user_id and maps the reply's nested data object into
 * an Info with avatar, balances, name and type. TOAST always takes the reply message. The result
 * is null unless code reads "200".
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/myins")
public class GetUserInfo extends BaseAsyGet<GetUserInfo.Info> {

    public String user_id;


    public GetUserInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");

        Info info;
        if (t.optString("code").equals("200")) {
            // The values come from the nested data object, not from the top level of the reply.
            JSONObject jsonObject = t.optJSONObject("data");
            info = new Info();
            info.avatar = jsonObject.optString("avatar");
            info.balances = jsonObject.optString("balances");
            info.name = jsonObject.optString("name");
            info.type = jsonObject.optString("type");
        } else {
            info = null;
        }

        return info;
    }

    /**
     * This is a non-static inner class, so creating an Info requires an enclosing GetUserInfo
     * instance.
     */
    public class Info {
        public String avatar;
        public String balances;
        public String name;
        public String type;
    }
}
