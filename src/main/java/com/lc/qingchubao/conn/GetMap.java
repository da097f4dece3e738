/*
 * Looks up a region by name. On code "200" the top-level region_id is wrapped in a MapInfo;
 * otherwise null is returned and TOAST is left unchanged.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/map")
public class GetMap extends BaseAsyGet {
    public String name;

    public GetMap(AsyCallBack back) {
        super(back);
    }

    @Override
    protected MapInfo parser(JSONObject data) throws Exception {
        MapInfo info = null;
        if (data.optString("code").equals("200")) {
            info = new MapInfo();
            // A missing key gives an empty string, not null.
            info.region_id = data.optString("region_id");
        }
        return info;
    }

    public static class MapInfo {
        public String region_id;
    }
}
