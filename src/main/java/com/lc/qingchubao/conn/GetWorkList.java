/*
 * Fetches a list of work options and parses the reply into a WorkInfo. When code reads "200",
 * parser adds one WorkList, holding id and name, for each element of the data array. Any other
 * code gives null. The base class is used raw, with an untyped callback.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/work")
public class GetWorkList extends BaseAsyGet {
    public GetWorkList(AsyCallBack back) {
        super(back);
    }

    @Override
    protected WorkInfo parser(JSONObject t) throws Exception {

        WorkInfo info;
        // TOAST is not set. A "200" reply without a data array still gives a non-null WorkInfo
        // whose list is empty.
        if (t.optString("code").equals("200")) {
            info = new WorkInfo();
            JSONArray array = t.optJSONArray("data");
            if (array != null) {
                JSONObject obj = null;
                for (int i = 0; i < array.length(); i++) {
                    obj = array.optJSONObject(i);
                    WorkList workList = new WorkList();
                    workList.id = obj.optString("id");
                    workList.name = obj.optString("name");
                    info.workList.add(workList);
                }
            }
        } else {
            info = null;
        }

        return info;
    }

    public static class WorkList {
        public String id;
        public String name;
    }

    /**
     * The list starts empty, so callers can iterate it without a null check.
     */
    public static class WorkInfo {
        public List<WorkList> workList = new ArrayList<>();
    }

}
