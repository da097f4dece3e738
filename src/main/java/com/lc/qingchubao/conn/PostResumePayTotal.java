/*
 * Request for Applyjob/resume_paytotal carrying recruitment_id, pay, num, user_id and resume_id.
 * According to the field comment, resume_id is the id returned when a résumé is released. The
 * parser fills TOAST first, then returns an empty string for code "200" and null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_paytotal")
public class PostResumePayTotal extends BaseAsyPost {

    /**
     * recruitment_id : 1
     * pay : 1
     * num : 0
     * resume_id : 简历发布返回id
     * user_id : 1
     */
    public String recruitment_id;
    public String pay;
    public String num;
    public String user_id;
    public String resume_id;
    public PostResumePayTotal(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            return "";
        }
        return null;
    }
}
