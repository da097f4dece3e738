/*
 * Posts to the recruit type path with no request fields and lists the purchasable options, turning
 * each "data" element into a RecruitType with day, id and price strings. A "200" reply gives an
 * Info, with an empty list if "data" is missing; other codes give null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Recruit/type")
public class PostRecruitType extends BaseAsyPost<PostRecruitType.Info> {

    public PostRecruitType(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            JSONArray dataArray=jsonObject.optJSONArray("data");
            if (dataArray!=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    RecruitType type=new RecruitType();
                    type.day=dataJson.optString("day");
                    type.id=dataJson.optString("id");
                    type.price=dataJson.optString("price");
                    info.recruitTypeList.add(type);
                }
            }
        }
        return info;
    }
    public class Info{
        //data
        public List<RecruitType> recruitTypeList=new ArrayList<>();
    }
    public class RecruitType{

        public String day;
        public String id;
        public String price;
        /**
         * Never filled from the reply; every parsed option starts false, so any selection state is
         * set later by the caller.
         */
        public boolean isChoose;
    }
}
