/*
 * Sends an application on the form-based post base class, with the applicant's profile fields as
 * strings. TOAST takes the reply message, and the result is "" on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/applay")
public class PostApply extends BaseAxyPostForm {
    public PostApply(AsyCallBack back) {
        super(back);
    }

    public String type;

    public String user_id;

    public String region_id;

    public String mobile;

    public String user_name;

    public String avatar;

    public String seniority;

    public String level;

    public String skill;

    public String work;

    public String honor;

    public String birth;

    public String cuisine;

    public String brief;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // Success is signalled only by the non-null "", with no reply data attached.
        return t.optString("code").equals("200") ? "" : null;
    }
}
