/*
 * Requests a registration code and has no request fields. On code "200" the auth_code from the
 * nested "data" object is returned in an Info, else null. TOAST is not set.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/register/code")
public class GetRegisterCode extends BaseAsyGet<GetRegisterCode.Info> {

    public GetRegisterCode(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = null;
        if (data.optString("code").equals("200")){
            // If "data" is missing, jsonObject is null and the auth_code read below throws.
            JSONObject jsonObject = data.optJSONObject("data");
            info = new Info();
            info.auth_code = jsonObject.optString("auth_code");

        }
        return info;
    }

    public class Info {
        public String auth_code;
    }
}
