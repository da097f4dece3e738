/*
 * Parses the reply to a request carrying type and user_id into a CueInfo of five string values,
 * list1 to list5, read from the top level. It returns null unless code reads "200", and it never
 * sets TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Configuration/cue")
public class PostCue extends BaseAsyPost {
    public PostCue(AsyCallBack back) {
        super(back);
    }

    public String type;
    public String user_id;

    @Override
    protected CueInfo parser(JSONObject t) throws Exception {
        CueInfo info;
        if (t.optString("code").equals("200")) {
            info = new CueInfo();
            // Each value goes through optString, so a missing key becomes "". Despite their names,
            // these fields hold plain strings, not arrays.
            info.list1 = t.optString("list1");
            info.list2 = t.optString("list2");
            info.list3 = t.optString("list3");
            info.list4 = t.optString("list4");
            info.list5 = t.optString("list5");
        } else {
            info = null;
        }
        return info;
    }

    /**
     * This is a static nested class, so it can be built without a PostCue instance.
     */
    public static class CueInfo {
        public String list1;
        public String list2;
        public String list3;
        public String list4;
        public String list5;
    }
}
