/*
 * Fetches the details of one match from Applyjob/single_info using the recruitment,
 * recruitmentslave and match ids plus user_id. On code "200" the parser fills Info with the
 * top-level text fields and turns each element of the data array into a ResuneSingleModle in
 * Info.lists. Any other code returns null. TOAST takes the message first, so it is set on every
 * path.
 */
package com.lc.qingchubao.conn;

import com.lc.qingchubao.model.ResuneSingleModle;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/single_info")
public class PostSingleInfo extends BaseAsyPost<PostSingleInfo.Info>{

    /**
     * recruitment_id : 1
     * recruitmentslave_id : 1
     * match_id : 1
     * user_id : a
     */
    public String recruitment_id;
    public String recruitmentslave_id;
    public String match_id;
    public String user_id;

    public PostSingleInfo(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            // optString returns an empty string for a missing key, so these six fields are never
            // null after a successful parse.
            info.city = jsonObject.optString("city");
            info.prov = jsonObject.optString("prov");
            info.scale = jsonObject.optString("scale");
            info.content = jsonObject.optString("content");
            info.address = jsonObject.optString("address");
            info.brief = jsonObject.optString("brief");
            JSONArray array = jsonObject.optJSONArray("data");
            // Without a data array the list stays empty, but the Info is still returned as a
            // success.
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    ResuneSingleModle item = new ResuneSingleModle();
                    // Each element supplies one row with cuisine, id, job, num, type and salary,
                    // each read as a string.
                    item.setCuisine(json.optString("cuisine"));
                    item.setId(json.optString("id"));
                    item.setJob(json.optString("job"));
                    item.setNum(json.optString("num"));
                    item.setType(json.optString("type"));
                    item.setSalary(json.optString("salary"));
                    info.lists.add(item);
                }
            }
            return info;
        }
        return null;
    }

    public class Info{
        public String city;
        public String prov;
        public String scale;
        public String content;
        public String address;
        public String brief;
        public String job;
        public String salary;
        public String cuisine;
        public String num;

        /**
         * Initialised empty, so a reply without data still gives a list to iterate instead of
         * null.
         */
        public List<ResuneSingleModle> lists = new ArrayList<>();
    }
}
