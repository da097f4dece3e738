/*
 * Posts a user id to the recruitment_release2 path and, on a "200" reply, gathers the data for a
 * recruitment form into a RecruitmentReleaseInfo. Top-level strings (message, ids, address, brief,
 * type, cuisine) are copied directly, the "region" array becomes RegionList entries and the "data"
 * array becomes JobList entries. On success the message is also stored in TOAST; other codes
 * return null without touching TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/recruitment_release2")
public class PostRecruitmentRelease extends BaseAsyPost {

    /**
     * user_id : 1
     */

    public String user_id;

    public PostRecruitmentRelease(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected RecruitmentReleaseInfo parser(JSONObject jsonObject) throws Exception {
        RecruitmentReleaseInfo recruitmentReleaseInfo=null;
        String code= jsonObject.optString("code");
        if (code.equals("200")){
            TOAST=jsonObject.optString("message");
            recruitmentReleaseInfo=new RecruitmentReleaseInfo();
            // The message is kept both in TOAST and on the result, so the caller can read it from
            // either.
            recruitmentReleaseInfo.message=jsonObject.optString("message");
            recruitmentReleaseInfo.login_id=jsonObject.optString("login_id");
            recruitmentReleaseInfo.region_id=jsonObject.optString("region_id");
            recruitmentReleaseInfo.region_id2=jsonObject.optString("region_id2");
            recruitmentReleaseInfo.address=jsonObject.optString("address");
            recruitmentReleaseInfo.brief=jsonObject.optString("brief");
            recruitmentReleaseInfo.type=jsonObject.optString("type");
            recruitmentReleaseInfo.cuisine=jsonObject.optString("cuisine");
            JSONArray regionArray=jsonObject.optJSONArray("region");
            // The two arrays are parsed independently: a missing "region" leaves regionList empty
            // but does not stop "data" from being read.
            if (regionArray!=null){
                for (int i=0;i<regionArray.length();i++){
                    JSONObject regionJson=regionArray.optJSONObject(i);
                    RegionList regionList=new RegionList();
                    regionList.region_id=regionJson.optString("region_id");
                    regionList.region=regionJson.optString("region");
                    recruitmentReleaseInfo.regionList.add(regionList);
                }
            }
            JSONArray dataArray=jsonObject.optJSONArray("data");
            if (dataArray!=null){
                // Each job keeps salary and num as raw strings; for a data array of two jobs,
                // jobList gets two entries in that order.
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    JobList jobList=new JobList();
                    jobList.job_id=dataJson.optString("job_id");
                    jobList.job=dataJson.optString("job");
                    jobList.salary=dataJson.optString("salary");
                    jobList.num=dataJson.optString("num");
                    recruitmentReleaseInfo.jobList.add(jobList);
                }
            }


        }
        return recruitmentReleaseInfo;
    }

    public static class RecruitmentReleaseInfo{
       public String message;
       public String login_id;
       public String region_id;
       public String region_id2;
       public String address;
       public String brief;
       public String type;
       public String cuisine;
        /**
         * Both lists are created at declaration, so they are empty rather than null when the reply
         * lacks the matching array.
         */
        public List<RegionList> regionList=new ArrayList<>();

        //data
        public List<JobList> jobList=new ArrayList<>();
    }

    public static class JobList {

        public String job_id;
        public String job;
        public String salary;
        public String num;
    }

    public static class RegionList {
       public String region_id;
       public String region;
    }
}
