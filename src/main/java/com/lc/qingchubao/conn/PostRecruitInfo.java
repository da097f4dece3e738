/*
 * Posts user, region and page to the notice record path, the same path PostRecord names, and
 * parses a "200" reply into an Info. The message lands in TOAST whatever the code. Page counters,
 * the recruit_str string and one RecruitInfo per "data" element fill the Info, and other codes
 * return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//话题列表
@HttpInlet("index.php/interfaces/notice/record")
public class PostRecruitInfo extends BaseAsyPost<PostRecruitInfo.Info> {


    /**
     * user_id : 2
     * region_id : 2 //区县地址id
     * page : 1  ////页码
     */
    public String user_id;
    public String region_id;
    public int page;


    public PostRecruitInfo(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);

    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
        // Read before the code check, so failure replies still leave their message in TOAST.
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            info.current_page=jsonObject.optInt("current_page");
            info.per_page=jsonObject.optInt("per_page");
            info.total=jsonObject.optInt("total");
            info.recruit_str=jsonObject.optString("recruit_str");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            // A reply lacking "data" yields an Info with an empty list that still carries the
            // counters and recruit_str.
            if (dataArray!=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    RecruitInfo noticeInfo=new RecruitInfo();
                    noticeInfo.content=dataJson.optString("content");
                    noticeInfo.create_time=dataJson.optString("create_time");
                    noticeInfo.recruit_id=dataJson.optString("recruit_id");
                    noticeInfo.read=dataJson.optString("read");//null没看
                    info.list.add(noticeInfo);
                }
            }
        }

        return info;
    }
    /**
     * Info and RecruitInfo are inner rather than static classes, so instances are created from
     * within a PostRecruitInfo, as parser does.
     */
    public class Info{
        public List<RecruitInfo> list=new ArrayList<>();
        public int current_page;
        //每页数量
        public int per_page;
        //总数量
        public int total;
        //未读列表
        public String recruit_str;

    }
    public class RecruitInfo{
        //话题id
        public String recruit_id;
        //内容
        public String content;
        //创建时间
        public String create_time;
        public String read;
    }
}
