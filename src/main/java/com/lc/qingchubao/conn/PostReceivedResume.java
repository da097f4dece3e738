/*
 * Fetches one page of received resumes from Applyjob/resume_list. A "200" reply becomes an Info
 * with paging counters, a balances string, and a list of ReceivedResumeModle objects filled
 * through their setters. Unlike the other list requests here, the rows use a model type from
 * another package rather than a nested class.
 */
package com.lc.qingchubao.conn;

import com.lc.qingchubao.model.ReceivedResumeModle;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收到的简历接口
 */
@HttpInlet("index.php/interfaces/Applyjob/resume_list")
public class PostReceivedResume extends BaseAsyPost<PostReceivedResume.Info> {
    public String user_id;
    public int page;

    /**
     * The callback is typed, so the result arrives as Info without a cast.
     */
    public PostReceivedResume(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optString("code").equals("200")) {
            PostReceivedResume.Info info = new PostReceivedResume.Info();
            info.current_page=o.optInt("current_page");
            info.per_page=o.optInt("per_page");
            info.total=o.optInt("total");
            // balances is read once from the top level, not per row.
            info.balances=o.optString("balances");
            JSONArray data =o.optJSONArray("data");
            if (data!=null){
                for (int i = 0; i < data.length(); i++) {
                    // A non-object element makes dataJson null, and the setter calls below throw.
                    JSONObject dataJson=data.optJSONObject(i);
                    ReceivedResumeModle receivedResume=new ReceivedResumeModle();
                    // Ten keys are copied per row, each as a string, with "" for any missing key.
                    // read and readid are stored separately and are not interpreted here.
                    receivedResume.setCreate_time(dataJson.optString("create_time"));
                    receivedResume.setJob(dataJson.optString("job"));
                    receivedResume.setNickname(dataJson.optString("nickname"));
                    receivedResume.setPrice(dataJson.optString("price"));
                    receivedResume.setSeniority(dataJson.optString("seniority"));
                    receivedResume.setResume_id(dataJson.optString("resume_id"));
                    receivedResume.setRecruitment_id(dataJson.optString("recruitment_id"));
                    receivedResume.setId(dataJson.optString("id"));
                    receivedResume.setReadid(dataJson.optString("readid"));
                    receivedResume.setRead(dataJson.optString("read"));
                    info.receivedResumes.add(receivedResume);
                }
            }
            return info;
        }
        // A non-"200" code returns null with the server's message as TOAST.
        TOAST = o.optString("message");
        return null;
    }

    /**
     * Inner class, so each instance carries a reference to the PostReceivedResume that parsed it.
     * receivedResumes starts empty, so a reply without rows still yields an iterable list.
     */
    public class Info {
        public int current_page;
        public int per_page;
        public int total;
        public String balances;
        public List<ReceivedResumeModle> receivedResumes = new ArrayList<>();
    }

}
