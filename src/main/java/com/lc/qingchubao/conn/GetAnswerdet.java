/*
 * Loads the full record for one question from Conn.ANSWERDET and flattens three levels of JSON
 * into a single Info. The top-level fields come from "data", and the store and request details
 * come from its nested "problems" object. The two referees come from "answers1" and "answers2",
 * whose keys have the same names, so their values go into plain fields and _two fields. Picture
 * URLs come from "picurl". TOAST receives the server message in every case, and any code other
 * than "200" returns null instead of calling the superclass parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 根据问题获取记录
 */

@HttpInlet(Conn.ANSWERDET)
public class GetAnswerdet extends BaseAsyGet<GetAnswerdet.Info> {
    //用户id
    public String readid;
    //类型
    public String genre;
    //问题id
    public String question_id;

    public GetAnswerdet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        if (t.optString("code").equals("200")) {
            Info info = new Info();
            JSONObject obj = t.optJSONObject("data");
            info.id = obj.optString("id");
            info.create_time = obj.optString("create_time");
            info.pay = obj.optString("pay");
            info.answer = obj.optString("answer");
            info.problem = obj.optString("problem");
            info.type = obj.optString("type");
            // The "name" key of "data" goes into names, while the field name takes the "name" of
            // the nested problems object, so neither value overwrites the other.
            info.names = obj.optString("name");
            info.answers_type = obj.optString("answers_type");
            info.balances = obj.optString("balances");
            info.feedback = obj.optString("feedback");
            info.feedback_time = obj.optString("feedback_time");
            info.reply = obj.optString("reply");
            info.survey_url = obj.optString("survey_url");

            JSONObject problems = obj.optJSONObject("problems");
            info.content = problems.optString("content");
            info.money = problems.optString("money");
            info.block = problems.optString("block");
            info.address = problems.optString("address");
            info.store_name = problems.optString("store_name");
            info.demand = problems.optString("demand");
            info.name = problems.optString("name");

            JSONObject answers1 = obj.optJSONObject("answers1");
            info.referees_name = answers1.optString("referees_name");
            info.referees_avatar = answers1.optString("referees_avatar");

            // Uses the same keys as answers1 and is kept apart by the _two suffix; the field
            // comments mark this referee as the inviter.
            JSONObject answers2 = obj.optJSONObject("answers2");
            info.referees_name_two = answers2.optString("referees_name");
            info.referees_avatar_two = answers2.optString("referees_avatar");

            JSONArray array = obj.optJSONArray("picurl");
            for (int i = 0; i < array.length(); i++) {
                info.list.add(array.optString(i));
            }


            return info;
        }
        // Unlike GetAnswerSurvey, a failed code never reaches super.parser, so the result is null
        // with TOAST already set from the message.
        return null;
    }

    /**
     * Every String field stays null until parser fills it, and optString turns a missing key into
     * an empty string.
     */
    public class Info {
        //问题id
        public String id;
        //问题时间
        public String create_time;
        //问题状态
        public String pay;
        //问题描述
        public String answer;
        //问题描述
        public String problem;
        //劳务类型
        public String type;
        //领取人姓名
        public String names;
        //回答类型
        public String answers_type;
        //返还金额
        public String balances;
        //回答内容的错误反馈
        public String feedback;
        //反馈时间
        public String feedback_time;
        //反馈回复
        public String reply;
        //问卷url
        public String survey_url;
        //描述内容
        public String content;
        //费用
        public String money;
        //区
        public String block;
        //街道
        public String address;
        //名称
        public String store_name;
        //描述
        public String demand;
        //姓名
        public String name;
        //领取人姓名
        public String referees_name;
        //头像
        public String referees_avatar;
        //领取人姓名(邀请人)
        public String referees_name_two;
        //头像（邀请人）
        public String referees_avatar_two;
        /**
         * Picture URLs from "picurl", in the server's order.
         */
        public List<String> list = new ArrayList<String>();
    }
}
