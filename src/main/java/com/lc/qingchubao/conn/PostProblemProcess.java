/*
 * Fetches one page of problem entries from answer/answer, using request fields user_id, page and
 * deal. A "200" reply is parsed into an Info with paging counters and a list of Problem rows.
 * TOAST is set before the code check, so it holds the server message on both success and failure.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/answer/answer")
public  class PostProblemProcess extends BaseAsyPost<PostProblemProcess.Info> {
    public String user_id;
    public int page;
    public String deal;

    public PostProblemProcess(AsyCallBack<PostProblemProcess.Info> back) {
        super(back);
    }

    @Override
    protected PostProblemProcess.Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")) {
            PostProblemProcess.Info info=new PostProblemProcess.Info();
            info.current_page=o.optInt("current_page");
            info.per_page=o.optInt("per_page");
            info.total=o.optInt("total");
            // Rows are appended in reply order. When "data" is absent or not an array, the list
            // stays empty but the counters are still returned.
            JSONArray data =o.optJSONArray("data");
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject=data.optJSONObject(i);
                    PostProblemProcess.Problem problem=new PostProblemProcess.Problem();
                    problem.create_time=jsonObject.optString("create_time");
                    problem.id=jsonObject.optString("id");
                    problem.nick_name=jsonObject.optString("nick_name");
                    problem.problem=jsonObject.optString("problem");
                    problem.problem_type=jsonObject.optString("problem_type");
                    // survey_url is stored as given. An absent key stores an empty string, which
                    // cannot be told apart from an empty URL.
                    problem.survey_url=jsonObject.optString("survey_url");
                    info.list.add(problem);

                }
            }
            return info;
        }
        return null;
    }

    /**
     * Both nested classes are inner, so Problem instances can be created only from a
     * PostProblemProcess instance, as parser does.
     */
    public class Info{
        public int current_page;
        public int per_page;
        public int total;
        public List<PostProblemProcess.Problem> list = new ArrayList<>();
    }

    public class Problem{
        public String create_time;
        public String id;
        public String nick_name;
        public String problem;
        public String problem_type;
        public String survey_url;
    }

}
