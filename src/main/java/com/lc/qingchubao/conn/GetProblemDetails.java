/*
 * Fetches one answer with its problem for an answer_id. TOAST always takes the message. On code
 * "200" a single Info is built from three places: plain fields of "data", problem fields of the
 * nested "problems" object, and the "picurl" and "resume" arrays turned into lists. Any other code
 * returns null.
 */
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
            // The "data" object must be present, since a null here makes the next read throw.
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
            // "problems" is required: if absent, problems is null and the next line throws.
            JSONObject problems = jsonObject.optJSONObject("problems");
            // The fields from content through name come from the nested "problems" object, while
            // those above come from "data" itself.
            info.content = problems.optString("content");
            info.money = problems.optString("money");
            info.block = problems.optString("block");
            info.address = problems.optString("address");
            info.store_name = problems.optString("store_name");
            info.demand = problems.optString("demand");
            info.name = problems.optString("name");
            // A missing "picurl" array, an answer without pictures, leaves list empty.
            JSONArray jsonArray = jsonObject.optJSONArray("picurl");
            for(int i=0;jsonArray!=null&&i<jsonArray.length();i++){
                // Each picture entry is stored as a string, in reply order.
                info.list.add(jsonArray.optString(i));
            }
            // A missing "resume" array leaves resumeList empty; each element becomes a ResumeModel
            // filled through its setters.
            JSONArray resumeArray = jsonObject.optJSONArray("resume");
            if(null!=resumeArray){
                for (int i = 0; i < resumeArray.length(); i++) {
                    // A non-object element gives null, and the setter calls below then throw.
                    JSONObject resumeJson = resumeArray.optJSONObject(i);
                    ResumeModel model = new ResumeModel();
                    model.setCreate_time(resumeJson.optString("create_time"));
                    model.setJob(resumeJson.optString("job"));
                    model.setNick_name(resumeJson.optString("nick_name"));
                    model.setSeniority(resumeJson.optString("seniority"));
                    model.setResume_id(resumeJson.optString("resume_id"));
                    info.resumeList.add(model);
                }
            }
        }
        return info;
    }

    /**
     * Non-static inner class holding the answer fields, the problem fields and the picture and
     * resume lists side by side.
     */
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
         * Picture entries from "picurl", in reply order, and empty when there are none.
         */
        public List<String> list = new ArrayList<>();

        public List<ResumeModel> resumeList = new ArrayList<>();
    }
}
