package com.lc.qingchubao.conn;

import com.lc.qingchubao.model.ResumeModel;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/answer/answerdet")
public class GetProblemDetails extends BaseAsyGet<GetProblemDetails.Info> {
    public GetProblemDetails(AsyCallBack<GetProblemDetails.Info> back) {
        super(back);
    }

    public String answer_id;

    @Override
    protected Info parser(JSONObject data) throws Exception {
        TOAST = data.optString("message");
        Info info = null;
        if (data.optString("code").equals("200")) {
            info = new Info();
            // A missing "data" object is null on code 200, and the reads below throw
            // NullPointerException.
            JSONObject jsonObject = data.optJSONObject("data");
            info.answer = jsonObject.optString("answer");
            info.create_time = jsonObject.optString("create_time");
            info.problem = jsonObject.optString("problem");
            info.id = jsonObject.optString("id");
            info.nick_name = jsonObject.optString("nick_name");
            info.problem_type = jsonObject.optString("problem_type");
            info.feedback = jsonObject.optString("feedback");
            info.resume_id = jsonObject.optString("resume_id");
            info.survey_url = jsonObject.optString("survey_url");
            info.reply = jsonObject.optString("reply");
            // "problems" is required: if absent, jsonObject1 is null and the next line throws.
            JSONObject jsonObject1 = jsonObject.optJSONObject("problems");
            info.content = jsonObject1.optString("content");
            info.money = jsonObject1.optString("money");
            info.block = jsonObject1.optString("block");
            info.address = jsonObject1.optString("address");
            info.store_name = jsonObject1.optString("store_name");
            info.demand = jsonObject1.optString("demand");
            info.name = jsonObject1.optString("name");
            // A missing "picurl" array, an answer without pictures, leaves list empty.
            JSONArray jsonArray = jsonObject.optJSONArray("picurl");
            for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                info.list.add(jsonArray.optString(i));
            }
            JSONArray jsonArray1 = jsonObject.optJSONArray("resume");
            // A missing "resume" array leaves resumeList empty.
            if(null!=jsonArray1){
                for (int i = 0; i < jsonArray1.length(); i++) {
                    // A non-object resume entry is null and the following setter calls throw.
                    JSONObject jsonObject2 = jsonArray1.optJSONObject(i);
                    ResumeModel model = new ResumeModel();
                    model.setCreate_time(jsonObject2.optString("create_time"));
                    model.setJob(jsonObject2.optString("job"));
                    model.setNick_name(jsonObject2.optString("nick_name"));
                    model.setSeniority(jsonObject2.optString("seniority"));
                    model.setResume_id(jsonObject2.optString("resume_id"));
                    info.resumeList.add(model);
                }
            }
        }
        return info;
    }

    public class Info {
        public String answer;
        public String create_time;
        public String problem;
        public String id;
        public String nick_name;
        public String problem_type;
        public String feedback;
        public String resume_id;
        public String survey_url;
        public String reply;

        public String content;
        public String money;
        public String block;
        public String address;
        public String store_name;
        public String demand;
        public String name;

        /**
         * Holds the picurl entries as strings, in server order.
         */
        public List<String> list = new ArrayList<>();

        public List<ResumeModel> resumeList = new ArrayList<>();
    }
}
