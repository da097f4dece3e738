/*
 * Posts a user id and a recruitment id to the recruitment_info path and parses a "200" reply into
 * an Info. The Info holds header strings for the recruitment (id, city, province, content,
 * address, brief) and one Recrutment per "data" element for each job line. Other codes give null,
 * and TOAST is not set here.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/recruitment_info")
public class PostRecrutmentInfo extends BaseAsyPost<PostRecrutmentInfo.Info> {


    /**
     * user_id : 2
     * recruitment_id : 2
     */

    public String user_id;
    public String recruitment_id;

    public PostRecrutmentInfo(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            // The header's recruitment_id comes from the top level, while each job line reads its
            // own recruitment_id key from its data element.
            info.recruitment_id=jsonObject.optString("recruitment_id");
            info.city=jsonObject.optString("city");
            info.prov=jsonObject.optString("prov");
            info.content=jsonObject.optString("content");
            info.address=jsonObject.optString("address");
            info.brief=jsonObject.optString("brief");
            JSONArray dataArray=jsonObject.optJSONArray("data");
            // A missing "data" array leaves the job list empty, but the header fields are still
            // filled.
            if (dataArray!=null){
                for (int i=0;i<dataArray.length();i++){
                    JSONObject dataJson=dataArray.optJSONObject(i);
                    Recrutment recrutment=new Recrutment();
                    recrutment.id=dataJson.optString("id");
                    recrutment.num=dataJson.optString("num");
                    recrutment.recruitment_id=dataJson.optString("recruitment_id");
                    recrutment.job=dataJson.optString("job");
                    recrutment.salary=dataJson.optString("salary");
                    recrutment.cuisine=dataJson.optString("cuisine");
                    // status stays a string, and job lines are not filtered on it here, so every
                    // element of "data" ends up in the list.
                    recrutment.status=dataJson.optString("status");
                    info.list.add(recrutment);
                }
            }
        }
        return info;
    }
    public class Info{
        //data
        public List<Recrutment> list=new ArrayList<>();
        public String recruitment_id;
        public String city;
        public String prov;
        public String content;
        public String address;
        public String brief;
    }
    public class Recrutment{
        public String id;
        public String num;//人数
        public String recruitment_id;
        public String job;
        public String salary;
        public String cuisine;
        public String status;//1已招满可见

    }
}
