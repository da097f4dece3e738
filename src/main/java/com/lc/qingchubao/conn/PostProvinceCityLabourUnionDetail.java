/*
 * Loads a single guild record from Guildmaster/guild_info through the GET base class. On a "200"
 * code it copies five top-level string fields into a static detail object. Other codes return null
 * and leave TOAST unset.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Guildmaster/guild_info")
public class PostProvinceCityLabourUnionDetail extends BaseAsyGet {

    public String guild_id;
    public String user_id;

    public PostProvinceCityLabourUnionDetail(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostProvinceCityLabourUnionDetail.ProvinceCityLabourUnionDetailInfo info = new PostProvinceCityLabourUnionDetail.ProvinceCityLabourUnionDetailInfo();
            info.guild_id=o.optString("guild_id");
            info.create_time=o.optString("create_time");
            info.name=o.optString("name");
            info.user_name=o.optString("user_name");
            info.address=o.optString("address");
            return info;
        }
        return null;
    }


    public static class ProvinceCityLabourUnionDetailInfo {
        public String guild_id;
        public String create_time;
        public String name;
        public String user_name;
        public String address;
    }
}
