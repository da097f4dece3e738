/*
 * Fetches a one-object summary for a region into LabourBriefInfo, including pay, the guild id and
 * name, and a web value. It parses no list. Code "200" returns the summary; any other code returns
 * null without touching TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/userinfo/show")
public class PostLabourList extends BaseAsyPost{

	public String user_id;
	public String region_id;

	public PostLabourList(AsyCallBack back) {
		super(back);
	}

	@Override
	protected LabourBriefInfo parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			LabourBriefInfo info = new LabourBriefInfo();

			// Absent keys come back from optString as empty strings rather than null.
			info.region_id = o.optString("region_id");
			info.region_name = o.optString("region_name");
			info.pay = o.optString("pay");
			info.guild_id = o.optString("guild_id");
			info.guild_name = o.optString("guild_name");
			info.web = o.optString("web");

			return info;
		}
		return null;
	}

	public static class LabourBriefInfo{
		public String region_id;
		public String region_name;
		public String pay;
		public String guild_id;
		public String guild_name;
		public String web;

	}
}
