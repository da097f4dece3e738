/*
 * Requests one survey answer from Conn.ANSWERSURVEY and flattens the "answer" object into Info.
 * Info holds the referee's name, phone, avatar, description, talents, work, money, num and type,
 * plus the picture URLs from "referees_picurl". The message is copied to TOAST before the code
 * check, so it is set on both success and failure. Any code other than "200" falls back to the
 * superclass parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 调查详情
 */

@HttpInlet(Conn.ANSWERSURVEY)
public class GetAnswerSurvey extends BaseAsyGet<GetAnswerSurvey.Info> {
    //问题ID
    public String answer_id;
    //类型
    public String type;

    public GetAnswerSurvey(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject obj = t.optJSONObject("answer");
            info.num = obj.optString("num");
            info.referees_avatar = obj.optString("referees_avatar");
            info.referees_describe = obj.optString("referees_describe");
            info.referees_money = obj.optString("referees_money");
            info.referees_name = obj.optString("referees_name");
            info.referees_phone = obj.optString("referees_phone");
            info.referees_talents = obj.optString("referees_talents");
            info.referees_work = obj.optString("referees_work");
            info.type = obj.optString("type");
            JSONArray array = obj.optJSONArray("referees_picurl");
            // Entries are appended in the server's order, and the list starts empty in each new
            // Info.
            for (int i = 0; i < array.length(); i++) {
                info.pirurlList.add(array.optString(i));
            }
            return info;
        }
        return super.parser(t);
    }

    /**
     * This is an inner, non-static class, so each Info holds a reference to the request that built
     * it.
     */
    public class Info {
        //问题回复id
        public String num;
        //头像
        public String referees_avatar;
        //个人描述
        public String referees_describe;
        //代领费用
        public String referees_money;
        //领取人姓名
        public String referees_name;
        //领取人电话
        public String referees_phone;
        //职业技能
        public String referees_talents;
        //地点
        public String referees_work;
        //问题类型
        public String type;
        /**
         * Filled only by parser, from "referees_picurl".
         */
        public List<String> pirurlList = new ArrayList<String>();
    }
}
