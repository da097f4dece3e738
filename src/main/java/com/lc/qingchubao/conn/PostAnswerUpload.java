/*
 * Pairs a File with an answer_id on the form-based post base class. Its parser sets TOAST from the
 * reply message and returns "" on code "200" or null otherwise.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/answer/uploadOss")
public class PostAnswerUpload extends BaseAxyPostForm {

    public File view;

    public String answer_id;

    public PostAnswerUpload(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        // Only the code decides the result. No upload details from the reply are kept.
        return t.optString("code").equals("200") ? "" : null;
    }
}
