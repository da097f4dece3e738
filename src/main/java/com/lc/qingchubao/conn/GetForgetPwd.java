/*
 * Password-reset request posted with phone, login and password. The parser copies the server
 * message into TOAST and returns an empty string only when code equals "200", else null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 忘记密码
 */
@HttpInlet("index.php/interfaces/register/updatepwd")
public class GetForgetPwd extends BaseAsyPost {

    public GetForgetPwd(AsyCallBack back) {
        super(back);
    }

    public String phone;

    public String login;

    public String password;

    @Override
    protected Object parser(JSONObject data) throws Exception {
        TOAST=data.optString("message");
        return data.optString("code").equals("200")?"":null;
    }
}
