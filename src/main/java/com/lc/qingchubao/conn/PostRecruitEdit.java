/*
 * Posts region, content, type and recruit id to the recruitEdit path. The reply's message goes
 * into TOAST first, code "200" produces a RecruitEdit carrying the num string, and other codes are
 * passed to the parent parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitEdit")
public class PostRecruitEdit extends BaseAsyPost {

    /**
     * region_id : 地区id
     * content : 内容
     * type : 招聘：recruit    回复招聘：responeRecruit
     * recruit_id : 招聘id
     */

    public String region_id;
    public String content;
    public String type;
    public String recruit_id;

    public PostRecruitEdit(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // Set before the code check so the message is available on both the success and the
        // failure path.
        TOAST=jsonObject.optString("message");
        String code=jsonObject.optString("code");
        RecruitEdit recruitEdit= null;
        if (code.equals("200")){
            recruitEdit=new RecruitEdit();
            recruitEdit.num=jsonObject.optString("num");
        }else {
            return super.parser(jsonObject);
        }
        return recruitEdit;
    }

    public static class RecruitEdit{
        //参与话题的人数
        public String num;
    }
}
