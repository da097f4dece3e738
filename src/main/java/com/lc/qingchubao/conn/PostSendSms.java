/*
 * Request for register/send_sms to a phone number, with type and login choosing the variant listed
 * in the field comment. On code "200" the parser returns an Info holding the reply's SMScode,
 * otherwise null. TOAST always receives the message.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/register/send_sms")
public class PostSendSms extends BaseAsyPost<PostSendSms.Info>{

    /**
     * phone :
     * type : 2/1企业（添加number参数）
     * login : 1/登录
     */
    public String phone;
    public String type;
    public String login;

    public PostSendSms(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")) {
            Info info = new Info();
            // optString leaves SMScode as an empty string, not null, if the reply lacks it.
            info.SMScode = jsonObject.optString("SMScode");
            return info;
        }
        return null;
    }

    public class Info{
        public String SMScode;
    }
}
