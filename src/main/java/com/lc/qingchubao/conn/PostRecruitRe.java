/*
 * Posts user, region, content and type to the recruitRelease path and maps a "200" reply to an
 * Info holding the order string and num. TOAST gets the message whatever the code.
 * PostRecruitRelease targets the same path but returns only num.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//发布话题
@HttpInlet("index.php/interfaces/Recruit/recruitRelease")
public class PostRecruitRe extends BaseAsyPost<PostRecruitRe.Info> {



    /**
     * user_id : 2
     * region_id : 2//区县id
     * content : "eiusmod dolor magna"
     * type : 招聘：recruit    回复招聘：responeRecruit
     */
    public String user_id;
    public String region_id;
    public String content;
    public String type;


    public PostRecruitRe(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // Null stays the result for every code except "200".
        Info info=null;
       TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            info.order=jsonObject.optString("order");
            info.num=jsonObject.optString("num");
        }
        return info;
    }
    public class Info{
        public String order;
        //数量
        public String num;
    }
}
