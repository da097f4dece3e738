/*
 * Posts a user id and page to the recruitment_log path and turns a "200" reply into an Info with
 * page counters and one RecruitMent per "data" element, holding city, creation time, id and job.
 * Other codes yield null, and this parser never writes TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//招聘记录
@HttpInlet("index.php/interfaces/Applyjob/recruitment_log")
public class PostRecruitMentLog extends BaseAsyPost<PostRecruitMentLog.Info> {

    /**
     * user_id : 1
     * page : 1
     */

    public String user_id;
    public int page;

    /**
     * The page is not set here; callers assign the public page field.
     */
    public PostRecruitMentLog(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            info.current_page=jsonObject.optInt("current_page");
            info.per_page=jsonObject.optInt("per_page");
            info.total=jsonObject.optInt("total");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            // With no "data" the list stays empty; a reply listing two records yields a two-entry
            // list in server order.
            if (dataArray!=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    RecruitMent recruitMent=new RecruitMent();
                    recruitMent.city=dataJson.optString("city");
                    recruitMent.create_time=dataJson.optString("create_time");
                    recruitMent.id=dataJson.optString("id");
                    recruitMent.job=dataJson.optString("job");
                    info.list.add(recruitMent);
                }
            }
        }
        return info;
    }

    /**
     * Both holders are inner classes, created only through a PostRecruitMentLog instance, as
     * parser does.
     */
    public class Info{
        public int current_page;
        public int per_page;
        public int total;
        //data
        public List<RecruitMent> list=new ArrayList<>();

    }
    public class RecruitMent{
       public String city;
       public String create_time;
       public String id;
       public String job;
    }
}
