/*
 * Fetches the company size options from Conn.COMPANYLEVEL as a list of id/describe pairs wrapped
 * in CompanyLevelInfo. The parser never sets TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 公司规模
 */

@HttpInlet(Conn.COMPANYLEVEL)
public class GetCompanyLevel extends BaseAsyGet {
    public GetCompanyLevel(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected CompanyLevelInfo parser(JSONObject object) throws Exception {
        CompanyLevelInfo levelInfo = null;
        // Code "200" always yields an info object, which is empty when "data" is missing or is not
        // an array; any other code yields null.
        if (object.optString("code").equals("200")) {
            levelInfo = new CompanyLevelInfo();
            JSONArray array = object.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is expected to be an object, and entries are appended in the
                    // server's order.
                    JSONObject obj = array.optJSONObject(i);
                    CompanyLevelList list = new CompanyLevelList();
                    list.id = obj.optString("id");
                    list.describe = obj.optString("describe");
                    levelInfo.companyLevelList.add(list);
                }
            }
        }
        return levelInfo;
    }

    public static class CompanyLevelInfo {
        public List<CompanyLevelList> companyLevelList = new ArrayList<CompanyLevelList>();
    }

    public static class CompanyLevelList {
        public String describe;
        public String id;
    }

}
