/*
 * Request for Applyjob/special with user_id. The parser returns a SpecialInfo holding the reply's
 * type when code is "200" and null otherwise. It reads only code and type and does not set TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/special")
public class PostSpecial extends BaseAsyPost {

    /**
     * user_id : userid
     */
    public String user_id;

    public PostSpecial(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected SpecialInfo parser(JSONObject jsonObject) throws Exception {
        String code = jsonObject.optString("code");
        if (code.equals("200")){
            SpecialInfo info = new SpecialInfo();
            info.type = jsonObject.optString("type");
            return info;
        }
        return null;
    }


    /**
     * Static nested holder with a single field. The field comment lists 1 and 0 as the values of
     * type.
     */
    public static class SpecialInfo {
        /**
         * type : 1/0
         */

        public String type;
    }
}
