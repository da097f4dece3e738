/*
 * Form request for the answer/resolves endpoint that carries referee details and a list of picture
 * files. The parser puts the reply message in TOAST and returns an empty string only for code
 * "200", otherwise null. fieldKey adds a one-based number to field names.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/answer/resolves")
public class PostResolves extends BaseAxyPostForm {


    public String answer_id;
    public String type;
    public String referees_name;
    public String referees_phone;
    public String referees_work;
    public String referees_describe;
    public String referees_money;
    public String referees_talents;
    public String referees_avatar;
    public String num;

    public List<File> referees_picurl;
    public PostResolves(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected String parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        if(jsonObject.optString("code").equals("200"))
            return "";
        return null;
    }

    @Override
    protected String fieldKey(String key, int index) {
        // The index is shifted to start at one: key "referees_picurl" at index 0 becomes
        // "referees_picurl1", and index 1 becomes "referees_picurl2".
        return key + (index+1);
    }
}
