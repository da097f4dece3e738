/*
 * Carries a broad set of string fields for an answer-related post and parses the reply into an
 * Info. On code "200", Info holds out_trade_no and balances read from the top level of the reply.
 * Any other code gives null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/answerins")
public class PostAnswerins extends BaseAsyPost {
    public PostAnswerins(AsyCallBack back) {
        super(back);
    }

    public String resume_id;

    public String question_id;

    public String user_id;

    public String money;

    public String store_name;

    public String content;

    public String master_id;

    public String guild_id;

    public String problem;

    public String pay;

    public String address;

    public String name;

    public String demand;

    public String block;

    @Override
    protected Object parser(JSONObject t) throws Exception {
        Info info;
        // Neither branch sets TOAST, so the server message is not kept. A missing out_trade_no or
        // balances key becomes "".
        if (t.optString("code").equals("200")) {
            info = new Info();
            info.out_trade_no = t.optString("out_trade_no");
            info.balances = t.optString("balances");
        } else {
            info = null;
        }
        return info;
    }

    /**
     * Info is a static nested class, so it can be created without a PostAnswerins instance.
     */
    public static class Info {
        public String out_trade_no;

        public String balances;
    }
}
