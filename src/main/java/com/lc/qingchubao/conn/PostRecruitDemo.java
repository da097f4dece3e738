/*
 * Posts user and recruit ids, plus an optional read marker, to the recruitDemo path and maps a
 * "200" reply to a RecruitDemoInfo with content, collect flag and creation time. Any other code
 * yields null; unlike the collect request, it does not fall back to the parent parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitDemo")
public class PostRecruitDemo extends BaseAsyPost {

    /**
     * user_id : 用户id
     * recruit_id : 招聘信息id
     * read : 已阅读：read  未查看：未传值
     */
    public String user_id;
    public String recruit_id;
    public String read;

    public PostRecruitDemo(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected RecruitDemoInfo parser(JSONObject jsonObject) throws Exception {
        RecruitDemoInfo info=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new RecruitDemoInfo();
            info.content=jsonObject.optString("content");
            // is_collect is kept as the raw string from the reply; no conversion to a boolean
            // happens here.
            info.is_collect=jsonObject.optString("is_collect");
            info.create_time=jsonObject.optString("create_time");
        }

        return info;
    }

    public static class RecruitDemoInfo {
       public String content;
       public String is_collect;
       public String create_time;
    }

}
