/*
 * Loads a resume record from Applyjob/myresume, with connect and read timeout values of 30 set by
 * annotation. On a "200" reply it copies seventeen scalar string fields and three arrays (job,
 * region, picurl) into a static Info. Each array is optional, and a missing one leaves its list
 * empty. Other codes put the message in TOAST and return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpTimeout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/myresume")
@HttpTimeout(connect = 30, read = 30)
public class PostMyResume extends BaseAsyPost {
	public String user_id;

	public PostMyResume(AsyCallBack back) {
		super(back);
	}

	@Override
	protected PostMyResume.Info parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			PostMyResume.Info info = new PostMyResume.Info();
			info.login_id=o.optString("login_id");
			info.region_id=o.optString("region_id");
			info.avatar=o.optString("avatar");
			info.nick_name=o.optString("nick_name");
			info.sex=o.optString("sex");
			info.mobile=o.optString("mobile");
			info.age=o.optString("age");
			info.seniority=o.optString("seniority");
			info.native_place=o.optString("native_place");
			info.brief=o.optString("brief");
			info.nation=o.optString("nation");
			info.cuisine=o.optString("cuisine");
			info.region_id2=o.optString("region_id2");
			info.job2=o.optString("job2");
			info.region2=o.optString("region2");
			info.region3=o.optString("region3");
			info.prov=o.optString("prov");
			// job and region entries each keep both the label and its id, in reply order, and
			// repeated entries are kept as-is.
			JSONArray job=o.optJSONArray("job");
			if (job!=null){
				for (int i = 0; i < job.length(); i++) {
					JSONObject jobJson =job.optJSONObject(i);
					PostMyResume.Job jobItem=new PostMyResume.Job();
					jobItem.job=jobJson.optString("job");
					jobItem.job_id=jobJson.optString("job_id");
					info.jobList.add(jobItem);
                }
			}
			JSONArray region=o.optJSONArray("region");
			if (region!=null){
				for (int i = 0; i < region.length(); i++) {
					JSONObject regionJson =region.optJSONObject(i);
					PostMyResume.Region regionItem=new PostMyResume.Region();
					regionItem.region=regionJson.optString("region");
					regionItem.region_id=regionJson.optString("region_id");
					info.regionList.add(regionItem);
				}
			}
			JSONArray picurl=o.optJSONArray("picurl");
			if (picurl!=null){
				for (int i = 0; i < picurl.length(); i++) {
					JSONObject picurlJson =picurl.optJSONObject(i);
					PostMyResume.Picurls picurls=new PostMyResume.Picurls();
					picurls.pic=picurlJson.optString("pic");
					// Entries with an empty pic are dropped, including those with no "pic" key,
					// since optString then returns "". For example, picurl
					// [{pic:"a.jpg"},{pic:""},{}] yields one Picurls. The local picurls is a
					// single item; info.picurls is the list.
					if (!picurls.pic.equals("")){
						info.picurls.add(picurls);
					}
				}
			}
			return info;
		}
		// TOAST is assigned only on this failure path; the success path does not touch it.
		TOAST = o.optString("message");
		return null;
	}

	/**
	 * The nested types are static, so they can be built without a PostMyResume instance, unlike
	 * the inner Info classes of the paging requests.
	 */
	public static class Info {
		public String login_id;
		public String region_id;
		public String avatar;
		public String nick_name;
		public String sex;
		public String mobile;
		public String age;
		public String seniority;
		public String native_place;
		public String brief;
		public String nation;
		public String cuisine;
		public String region_id2;
		public String job2;
		public String region2;
		public String region3;
		public String prov;
		public List<PostMyResume.Job> jobList=new ArrayList<>();
		public List<PostMyResume.Picurls> picurls=new ArrayList<>();
		public List<PostMyResume.Region> regionList=new ArrayList<>();
	}
	public static class Job{
		public String job;
		public String job_id;
	}
	public static class Region{
		public String region;
		public String region_id;
	}
	public static class Picurls{
		public String pic;
	}
}
