/*
 * Posts a recruit id to the recruitFresh path. A "200" reply returns its message, which is also
 * stored in TOAST, and any other code defers to the parent parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitFresh")
public class PostRecruitFresh extends BaseAsyPost {

    /**
     * recruit_id : 话题id
     */

    public String recruit_id;

    public PostRecruitFresh(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        Object o=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            TOAST=jsonObject.optString("message");
            o=TOAST;
        }else {
             o=super.parser(jsonObject);
        }
        return o;
    }
}
