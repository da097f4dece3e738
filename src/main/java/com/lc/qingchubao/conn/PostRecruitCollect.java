/*
 * Posts a user id, a recruit id and a collect-or-cancel type to the recruitCollect path. On code
 * "200" the server message is stored in TOAST and also returned as the result, and any other code
 * hands the whole reply to the parent parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitCollect")
public class PostRecruitCollect extends BaseAsyPost {
    /**
     * user_id : 用户id
     * recruit_id : 招聘id
     * type : 收藏：collect，取消：cancel，（参数为必填项）
     */

    public String user_id;
    public String recruit_id;
    public String type;

    public PostRecruitCollect(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        Object o = null;
        String code = jsonObject.optString("code");
        if (code.equals("200")) {
            // Storing the message before returning lets the same text serve as both the shared
            // toast and the non-null success value.
            TOAST = jsonObject.optString("message");
            o = TOAST;
        } else {
            o = super.parser(jsonObject);
        }
        return o;
    }
}
