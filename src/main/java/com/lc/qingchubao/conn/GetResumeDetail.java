/*
 * Asks for one résumé's details and turns the JSON reply into an Info object. parser first copies
 * the reply's message into TOAST. Only when code reads "200" does it fill the scalar fields from
 * top-level keys and build three lists, from the picarr, region and job_id arrays. Any other code
 * gives null. Info is an inner class, so each instance is bound to the request object that parsed
 * it.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/resume_info")
public class GetResumeDetail extends BaseAsyGet<GetResumeDetail.Info> {

    public String type;

    public String resume_id;

    public String user_id;

    public String readid;

    public GetResumeDetail(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        // TOAST is set before the code check, so it holds the server message on success and on
        // failure alike. A missing message key leaves it as "", because optString falls back to an
        // empty string.
        TOAST = t.optString("message");

        Info info;

        // The check compares the string form, so a numeric 200 in the reply matches as well. Any
        // other value, or a missing code, makes the result null.
        if (t.optString("code").equals("200")) {
            info = new Info();

            // Every scalar goes through optString, so a missing key becomes "" rather than null or
            // an exception.
            info.resume_id = t.optString("resume_id");
            info.user_name = t.optString("user_name");
            info.job = t.optString("job");
            info.cuisine = t.optString("cuisine");
            info.mobile = t.optString("mobile");
            info.avatar = t.optString("avatar");
            info.brief = t.optString("brief");
            info.city = t.optString("city");
            info.prov = t.optString("prov");
            info.seniority = t.optString("seniority");
            info.sex = t.optString("sex");
            info.age = t.optString("age");
            info.pay = t.optString("pay");
            info.check = t.optString("check");
            info.collect_id = t.optString("collect_id");
            info.nation = t.optString("nation");
            info.native_place = t.optString("native_place");
            // optJSONArray returns null when picarr is missing or is not an array. In that case
            // the picture list stays empty but is still non-null.
            JSONArray picArray = t.optJSONArray("picarr");
            if (picArray != null) {
                JSONObject obj = null;
                for (int i = 0; i < picArray.length(); i++) {
                    obj = picArray.optJSONObject(i);
                    Pic pic = new Pic();
                    pic.img = obj.optString("img");
                    info.list.add(pic);
                }
            }
            JSONArray regionArray = t.optJSONArray("region");
            if (regionArray != null) {
                JSONObject ob = null;
                for (int i = 0; i < regionArray.length(); i++) {
                    ob = regionArray.optJSONObject(i);
                    RegionList re = new RegionList();
                    re.region = ob.optString("region");
                    re.region_id = ob.optString("region_id");
                    info.regionLists.add(re);
                }
            }

            // Here job_id is an array of objects, separate from the scalar job key read above.
            // This loop uses getJSONObject, which throws when an entry is not an object, and that
            // exception leaves parser through its throws clause.
            JSONArray jobArray = t.optJSONArray("job_id");
            if (jobArray != null) {
                JSONObject ob = null;
                for (int i = 0; i < jobArray.length(); i++) {
                    ob = jobArray.getJSONObject(i);
                    JobIdList jobIdList = new JobIdList();
                    jobIdList.job = ob.optString("job");
                    jobIdList.job_id = ob.optString("job_id");
                    info.jobIdLists.add(jobIdList);
                }
            }


        } else info = null;

        return info;
    }

    /**
     * This is a non-static inner class, so new Info() needs an enclosing GetResumeDetail, and code
     * outside this class cannot create one without such an instance. The three lists start empty,
     * so callers can iterate them without a null check.
     */
    public class Info {
        public String resume_id;
        public String user_name;
        public String job;
        public String cuisine;
        public String mobile;
        public String avatar;
        public String brief;
        public String city;
        public String prov;
        public String seniority;
        public String sex;
        public String age;
        public String pay;
        public String check;
        public String collect_id;
        public String nation;
        public String native_place;
        public List<Pic> list = new ArrayList<>();
        public List<RegionList> regionLists = new ArrayList<>();
        public List<JobIdList> jobIdLists = new ArrayList<>();
    }


    public static class JobIdList {
        public String job;
        public String job_id;
    }

    public static class RegionList {
        public String region;
        public String region_id;
    }

    public static class Pic {
        public String img;
    }
}
