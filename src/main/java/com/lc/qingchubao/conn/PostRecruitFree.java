/*
 * Posts a region id and page to the recruitFree path and builds a RecruitFreeInfo from a "200"
 * reply: page counters plus one RecruitFreeList per element of "data". It parses the same way as
 * the expense request but goes through the POST base class, and non-200 codes return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitFree")
public class PostRecruitFree extends BaseAsyPost {
    /**
     * region_id : 地区id
     */

    public String region_id;
    public int page;

    /**
     * Page comes from the constructor; region_id comes from the public field.
     */
    public PostRecruitFree(int page,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.page=page;
    }

    @Override
    protected RecruitFreeInfo parser(JSONObject jsonObject) throws Exception {
        RecruitFreeInfo recruitFreeInfo=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            recruitFreeInfo=new RecruitFreeInfo();
            recruitFreeInfo.total=jsonObject.optInt("total");
            recruitFreeInfo.per_page=jsonObject.optInt("per_page");
            recruitFreeInfo.current_page=jsonObject.optInt("current_page");
            recruitFreeInfo.last_page=jsonObject.optInt("last_page");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            // A missing "data" array is tolerated and leaves the list empty; entries keep the
            // server's order, so index i of the array becomes index i of recruitFreeList.
            if (dataArray!=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                     RecruitFreeList recruitFreeList=new RecruitFreeList();
                     recruitFreeList.id=dataJson.optString("id");
                     recruitFreeList.content=dataJson.optString("content");
                    recruitFreeInfo.recruitFreeList.add(recruitFreeList);
                }
            }
        }
        return recruitFreeInfo;
    }

    public static class RecruitFreeInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Initialized at declaration so an empty result still has a usable, zero-length list.
         */
        public List<RecruitFreeList> recruitFreeList = new ArrayList<>();
    }

    public static class RecruitFreeList {

        public String id;
        public String content;
    }
}
