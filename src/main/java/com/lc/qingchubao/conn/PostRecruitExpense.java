/*
 * Issues a paged GET to the recruitExpense path for a region and parses a "200" reply into a
 * RecruitExpenseInfo. The page counters are read as ints, and each object of the "data" array
 * becomes a RecruitExpenseList entry with id and content; other codes give null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/recruitExpense")
public class PostRecruitExpense extends BaseAsyGet {

    /**
     * {"region_id":"2","page":1}
     */

    public String region_id;
    public int page;

    /**
     * The page is fixed at construction, while region_id is left for the caller to set on the
     * public field.
     */
    public PostRecruitExpense(int page,AsyCallBack asyCallBack) {
        super(asyCallBack);
        this.page=page;
    }

    @Override
    protected RecruitExpenseInfo parser(JSONObject jsonObject) throws Exception {
        RecruitExpenseInfo recruitExpenseInfo=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            recruitExpenseInfo=new RecruitExpenseInfo();
            // optInt returns 0 for a missing or non-numeric key, so a reply without counters reads
            // as total 0 and last_page 0 rather than failing.
            recruitExpenseInfo.total=jsonObject.optInt("total");
            recruitExpenseInfo.per_page=jsonObject.optInt("per_page");
            recruitExpenseInfo.current_page=jsonObject.optInt("current_page");
            recruitExpenseInfo.last_page=jsonObject.optInt("last_page");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            // A reply without "data" leaves the list empty; for a data array of three objects the
            // loop adds three entries in array order.
            if (dataArray!=null){
                for (int i =0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    RecruitExpenseList recruitExpenseList=new RecruitExpenseList();
                    recruitExpenseList.id=dataJson.optString("id");
                    recruitExpenseList.content=dataJson.optString("content");
                    recruitExpenseInfo.recruitExpenseList.add(recruitExpenseList);
                }
            }
        }

        return recruitExpenseInfo;
    }

    public static class RecruitExpenseInfo {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        /**
         * Created at declaration so callers can iterate it even when the reply carried no data.
         */
        public List<RecruitExpenseList> recruitExpenseList = new ArrayList<>();
    }

    public static class RecruitExpenseList {

        public String id;
        public String content;
    }
}
