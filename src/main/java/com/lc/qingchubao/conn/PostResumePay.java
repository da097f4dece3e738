/*
 * Request for Applyjob/resume_pay carrying recruitment_id, pay, user_id and resume_id. The parser
 * sets TOAST from the message before it checks the code, so TOAST is filled even on failure. It
 * returns an empty string only for "200".
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_pay")
public class PostResumePay extends BaseAsyPost {

    /**
     * recruitment_id :
     * pay : 1
     * user_id : 1
     */
    public String recruitment_id;
    public String pay;
    public String user_id;
    public String resume_id;

    public PostResumePay(AsyCallBack asyCallBack) {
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
