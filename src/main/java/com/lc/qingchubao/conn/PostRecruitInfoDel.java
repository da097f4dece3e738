/*
 * Posts a user id, a comma-joined id string and a type to the recruitInfoDelete path. The reply
 * message is copied into TOAST, and the result is an empty string on code "200" or null otherwise,
 * so callers only need to test for null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitInfoDelete")
public class PostRecruitInfoDel extends BaseAsyPost {
    /**
     * "user_id" => "2",
     * "recruit_str" => "3,2,1",//这里传id
     * "type" => "not_participate"
     */
    public String user_id;
    public String recruit_str;
    public String type;

    public PostRecruitInfoDel(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }
    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        boolean isOk=false;
        if (code.equals("200")){
            isOk=true;
        }
        return isOk ? "" :null;
    }
}
