/*
 * Uploads an avatar File together with user_id on the form-based post base class. On code "200" it
 * returns an Info holding the avatar value from the reply's nested data object, and otherwise
 * null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/upload_avatar")
public class PostChangePic extends BaseAxyPostForm<PostChangePic.Info> {
    public PostChangePic(AsyCallBack<Info> back) {
        super(back);
    }

    public File avatar;

    public String user_id;

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info;
        if (t.optString("code").equals("200")) {
            info = new Info();
            // The avatar is read from data, not from the top level. This parser does not set
            // TOAST.
            JSONObject ob = t.optJSONObject("data");
            info.avatar = ob.optString("avatar");
        } else {
            info = null;
        }
        return info;
    }

    /**
     * This is a non-static inner class, so an Info needs an enclosing PostChangePic instance.
     */
    public class Info {
        public String avatar;
    }
}
