/*
 * Queries Applyjob/resumestatus for a user_id and, on a "200" code, wraps the reply's single
 * "type" string in a MyTypeInfo. Any other code returns null without touching TOAST. A missing
 * "type" key yields an empty string rather than null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 简历和招聘信息状态
 */
@HttpInlet("index.php/interfaces/Applyjob/resumestatus")
public class PostMyTpye extends BaseAsyPost {

    public String user_id;

    public PostMyTpye(AsyCallBack back) {
        super(back);
    }

    @Override
    protected PostMyTpye.MyTypeInfo parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
        	PostMyTpye.MyTypeInfo info = new PostMyTpye.MyTypeInfo();
            info.type=o.optString("type");
            return info;
        }
        return null;
    }

    public static class MyTypeInfo {
        public String type;
    }

}
