/*
 * Loads one guild master's profile, identified by master_id, and copies the flat reply fields into
 * MasterDetailInfo. The fields are read from the top level of the reply, not from a nested "data"
 * object. Code "200" returns the profile; other codes return null and leave TOAST unchanged.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 帮会帮主详情
 */

@HttpInlet("index.php/interfaces/Guildmaster/master_info")
public class PostMasterDetail extends BaseAsyPost {
	
	public String user_id;
	public String master_id;

	public PostMasterDetail(AsyCallBack back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			MasterDetailInfo detailInfo = new MasterDetailInfo();

			detailInfo.master_id = o.optString("master_id");
			detailInfo.user_name = o.optString("user_name");
			detailInfo.level = o.optString("level");
			detailInfo.seniority = o.optString("seniority");
			detailInfo.avatar = o.optString("avatar");
			detailInfo.brief = o.optString("brief");
			detailInfo.cuisine = o.optString("cuisine");

			return detailInfo;
		}
		return null;
	}

	public static class MasterDetailInfo{
		public String master_id;
		public String user_name;
		public String level;
		public String seniority;
		public String avatar;
		public String brief;
		public String cuisine;

	}
}
