/*
 * Posts region, phone, password, referee and SMS code to the register member path. The reply
 * message goes into TOAST whatever the code. On code "200" the nested "data" object supplies the
 * user_id of the returned Info, and other codes return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/register/member")
public class PostRegister extends BaseAsyPost<PostRegister.Info> {

    /**
     * region_id : 1
     * phone : 13333333
     * password : 1
     * referee : 0
     * SMScode : 1
     */

    public String region_id;
    public String phone;
    public String password;
    public String referee;
    public String SMScode;

    public PostRegister(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = null;
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        if (code.equals("200")) {
            // The user id sits inside the nested "data" object, not at the top level of the reply.
            JSONObject dataJson = jsonObject.optJSONObject("data");
            info = new Info();
            info.user_id = dataJson.optString("user_id");
        }
        return info;

    }

    public class Info {
        public String user_id;
    }
}
