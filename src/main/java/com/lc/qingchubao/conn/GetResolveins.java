/*
 * Fetches the problem fields for an answer_id from the nested "data" object into an Info of seven
 * strings. It returns null on any code other than "200" and never sets TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/answer/resolveins")
public class GetResolveins extends BaseAsyGet<GetResolveins.Info> {
    public GetResolveins(AsyCallBack<GetResolveins.Info> back) {
        super(back);
    }

    public String answer_id;

    @Override
    protected GetResolveins.Info parser(JSONObject data) throws Exception {
        GetResolveins.Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // On success "data" must be present, since a null value makes the next read throw.
            JSONObject jsonObject = data.optJSONObject("data");
            info.name = jsonObject.optString("name");
            info.store_name = jsonObject.optString("store_name");
            info.demand = jsonObject.optString("demand");
            info.money = jsonObject.optString("money");
            info.address = jsonObject.optString("address");
            info.block = jsonObject.optString("block");
            info.content = jsonObject.optString("content");
        }
        return info;
    }

    /**
     * Holds the same field names as the problem part of GetProblemDetails.Info, but here they are
     * read flat from "data".
     */
    public class Info {
        public String name;
        public String store_name;
        public String demand;
        public String money;
        public String block;
        public String address;
        public String content;
    }
}
