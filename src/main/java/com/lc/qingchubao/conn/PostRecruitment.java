/*
 * Sends a form-style post to the recruitment_release path with user, region, brief, type, cuisine,
 * slave, message and address fields, using a timeout of 30 for both connect and read. A "200"
 * reply yields an Info holding the new id; otherwise the message goes to TOAST and the result is
 * null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/recruitment_release")
@HttpTimeout(connect = 30,read = 30)//设置超时时间
public class PostRecruitment extends BaseAxyPostForm {


    /**
     * user_id : acdnn tempor
     * region_id : 249
     * region_str : 23,24,22
     * brief : ex voluptat qui
     * type : 0
     * cuisine : voluptate ullamco qui
     * slave[1] : 1
     * slave[2] : 2
     * message[1] : incididunt
     * message[2] : Excepteur labore Duis aliquip laboris
     * address : augue
     */

    public  String user_id;
    public  String region_id;
    public  String region_str;
    public  String brief;
    public  String type;
    public  String cuisine;
    public  String  slave;
    public  String message;
    public String address;

    public PostRecruitment(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }


    /**
     * Builds an indexed key by appending the one-based position: fieldKey("slave", 0) returns
     * "slave1" and position 1 gives "slave2".
     */
    @Override
    protected String fieldKey(String fieldName, int position) {
        return fieldName + (position + 1);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info=null;
        String code=jsonObject.optString("code");
        if (code.equals("200")){
            info=new Info();
            info.id=jsonObject.optString("id");
        }else {
            TOAST=jsonObject.optString("message");
        }
        return info;
    }
    public static class Info{
        public String id;
    }
}
