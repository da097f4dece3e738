/*
 * Posts user, region, content and type to the recruitRelease path, the same path as PostRecruitRe,
 * and maps a "200" reply to a ReleaseInfo carrying num. The message is copied to TOAST only on
 * success; other codes return null and leave TOAST as it was.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//发布话题发送
@HttpInlet("index.php/interfaces/Recruit/recruitRelease")
public class PostRecruitRelease extends BaseAsyPost {

    /**
     * user_id : 用户id
     * region_id : 地区id
     * content : 内容
     * type : 招聘：recruit    回复招聘：responeRecruit
     */

    public String user_id;
    public String region_id;
    public String content;
    public String type;

    public PostRecruitRelease(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }


    @Override
    protected ReleaseInfo parser(JSONObject jsonObject) throws Exception {
        ReleaseInfo releaseInfo=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){

            releaseInfo=new ReleaseInfo();
            TOAST=jsonObject.optString("message");

            //参与话题的人数
            releaseInfo.num=jsonObject.optString("num");
        }
        return releaseInfo;
    }
    public static class ReleaseInfo{
        public String num;
    }
}
