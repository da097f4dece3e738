/*
 * Form request for Applyjob/resume_release that carries the résumé profile fields, with connect
 * and read timeouts of 30 set in the annotation. On code "200" the parser wraps the returned id in
 * a ResumeInfo, otherwise it returns null, and both paths copy the message into TOAST. fieldKey
 * appends a one-based index to a key.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_release")
@HttpTimeout(connect = 30,read = 30)
public class PostResume extends BaseAxyPostForm{

    /**
     * user_id : 1
     * nick_name : 123
     * sex : 0
     * age : 20
     * region : 广东 深圳
     * region_id : xx
     * native_place : 广东 深圳
     * nation : 回族
     * seniority :
     * cuisine : 中餐
     * mobile : 12345678901
     * brief : 简介
     * picarr : array
     * picNum: 1 （为原来avatar图片规则）2.3... （picarr[i]）
     */
    public String user_id;
    public String nick_name;
    public String sex;
    public String age;
    public String region;
    public String region_id;
    public String native_place;
    public String nation;
    public String seniority;
    public String cuisine;
    public String job_id;
    public String mobile;
    public String brief;
    public String picarr;
    public String picNum;

    public PostResume(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected ResumeInfo parser(JSONObject jsonObject) throws Exception {
        // Only the id is taken from the reply. An absent id reads as an empty string through
        // optString.
        if(jsonObject.optString("code").equals("200")) {
            TOAST = jsonObject.optString("message");
            ResumeInfo info = new ResumeInfo();
            info.id = jsonObject.optString("id");
            return info;
        }
        TOAST = jsonObject.optString("message");
        return null;
    }

    @Override
    protected String fieldKey(String key, int index) {
        // Example: key "picarr" with index 0 gives "picarr1", and index 2 gives "picarr3".
        return key + (index+1);
    }

    /**
     * Static, so it can be built without a PostResume instance. It holds only the id returned by
     * the release call.
     */
    public static class ResumeInfo{
        public String id;
    }
}
