/*
 * Posts a user id to the recruitmentlog_clear path. The reply message goes into TOAST, and the
 * result is an empty string on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/recruitmentlog_clear")
public class PostRecruitmentClear extends BaseAsyPost {

    public String user_id;

    public PostRecruitmentClear(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        boolean isCode=false;
        if (code.equals("200")){
            isCode=true;
        }else {
            TOAST=jsonObject.optString("message");
        }
        return isCode ?"":null;
    }
}
