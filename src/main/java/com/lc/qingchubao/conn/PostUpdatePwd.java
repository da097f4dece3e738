/*
 * Request for userinfo/update_pwd that sends login and password. The parser puts the reply message
 * in TOAST and returns an empty string when code is "200", and null for every other code.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/update_pwd")
public class PostUpdatePwd extends BaseAsyPost {

    /**
     * login : 手机号
     * password : 密码
     */

    public String login;
    public String password;

    public PostUpdatePwd(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }


    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200")){
            return "";
        }
        return null;
    }
}
