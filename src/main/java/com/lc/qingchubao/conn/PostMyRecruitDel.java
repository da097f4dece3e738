/*
 * Sends a delete for the posting named by recruit_id to Recruit/myrRecruitDelete. Success is
 * reported as an empty string and failure as null. The server message is copied to TOAST on both
 * outcomes.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/myrRecruitDelete")
public class PostMyRecruitDel extends BaseAsyPost{
    public String recruit_id;


    public PostMyRecruitDel(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject o) throws Exception {
        TOAST=o.optString("message");
        if (o.optString("code").equals("200")){
            return "";
        }
        return null;
    }
}
