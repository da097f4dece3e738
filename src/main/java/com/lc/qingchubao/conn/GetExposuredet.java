/*
 * Parses the detail reply for one exposure_id into an Info of four strings, or returns null when
 * code is not "200". The parser never sets TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/exposuredet")
public class GetExposuredet extends BaseAsyGet<GetExposuredet.Info> {
    public GetExposuredet(AsyCallBack<GetExposuredet.Info> back) {
        super(back);
    }

    public String exposure_id;

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // On success the "data" object must be present, because optJSONObject gives null
            // otherwise and the next line throws.
            JSONObject jsonObject = data.optJSONObject("data");
            info.content = jsonObject.optString("content");
            info.user_name = jsonObject.optString("user_name");
            info.create_time = jsonObject.optString("create_time");
            info.avatar = jsonObject.optString("avatar");
        }
        return info;
    }

    /**
     * Non-static inner class, so each Info can only be created through the GetExposuredet instance
     * that builds it.
     */
    public class Info {
        public String content;
        public String user_name;
        public String create_time;
        public String avatar;
    }
}
