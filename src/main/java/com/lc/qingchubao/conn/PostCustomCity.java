/*
 * Sends a region_id and, on code "200", returns a CustomCityInfo with prov, city and region_id
 * read from the top level of the reply. On any other code it returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/self")
public class PostCustomCity extends BaseAsyPost {

    public PostCustomCity(AsyCallBack back) {
        super(back);
    }

    public String region_id;

    @Override
    protected CustomCityInfo parser(JSONObject t) throws Exception {
        CustomCityInfo info;
        // TOAST is set only in the failure branch, so after a success it keeps whatever value it
        // had before.
        if (t.optString("code").equals("200")) {
            info = new CustomCityInfo();
            info.prov = t.optString("prov");
            info.city = t.optString("city");
            // The region_id here comes from the reply, not from the request field of the same
            // name.
            info.region_id = t.optString("region_id");
        } else {
            TOAST = t.optString("message");
            info = null;
        }
        return info;
    }

    public static class CustomCityInfo {
        public String prov;
        public String city;
        public String region_id;
    }


}
