/*
 * Fetches a user's profile for user_id. TOAST always takes the reply's message, and on code "200"
 * seven strings from the nested "data" object fill an Info; other codes return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/my_info")
public class GetMyInfo extends BaseAsyGet<GetMyInfo.Info> {
    public GetMyInfo(AsyCallBack<GetMyInfo.Info> back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // On success "data" must be an object; if it is absent, jsonObject is null and the
            // first read throws, and the exception leaves parser because it declares throws
            // Exception.
            JSONObject jsonObject = data.optJSONObject("data");
            info.avatar = jsonObject.optString("avatar");
            info.email = jsonObject.optString("email");
            info.login_id = jsonObject.optString("login_id");
            info.mobile = jsonObject.optString("mobile");
            info.nick_name = jsonObject.optString("nick_name");
            // region and region_id are read separately, and neither is derived from the other.
            info.region = jsonObject.optString("region");
            info.region_id = jsonObject.optString("region_id");
        }
        return info;
    }


    public class Info {
        public String avatar;
        public String email;
        public String login_id;
        public String mobile;
        public String nick_name;
        public String region;
        public String region_id;
    }
}
