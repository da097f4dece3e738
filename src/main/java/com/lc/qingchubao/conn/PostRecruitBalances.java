/*
 * Posts a user id to the recruit balances path and turns the JSON reply into an Info holding the
 * balance string, or null when the reply's code is anything but "200".
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/balances")
public class PostRecruitBalances extends BaseAsyPost<PostRecruitBalances.Info> {


    /**
     * user_id : 2
     */

    public String user_id;

    public PostRecruitBalances(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
         // optString yields an empty string when "code" is absent, so a missing code falls to the
         // null result rather than throwing.
         String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            info.balances=jsonObject.optString("balances");
        }
        return info;
    }

    public class Info {
        public String balances;
    }
}
