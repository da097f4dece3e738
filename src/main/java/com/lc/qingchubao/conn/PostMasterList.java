/*
 * Lists guild masters for a region one page at a time. The constructor fixes the page, and user_id
 * and region_id are set on the instance. parser copies the paging counters plus the top-level
 * login_id and pay into MasterListInfo, then adds one MasterList per "data" element, each with its
 * own login_id. Code "200" returns the info; other codes put the server message in TOAST and
 * return null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮会帮主列表
 */

@HttpInlet("index.php/interfaces/userinfo/master")
public class PostMasterList extends BaseAsyPost {
	public String user_id;
	public String region_id;
	public int page;

	public PostMasterList(int page,AsyCallBack back) {
		super(back);
		this.page = page;
	}

	@Override
	protected MasterListInfo parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			MasterListInfo listInfo = new MasterListInfo();
			listInfo.total = o.optInt("total");
			listInfo.per_page = o.optInt("per_page");
			listInfo.current_page = o.optInt("current_page");
			// This login_id belongs to the reply as a whole and is kept apart from the per-entry
			// login_id read below.
			listInfo.login_id = o.optString("login_id");
			listInfo.pay = o.optString("pay");

			JSONArray dataArray = o.optJSONArray("data");
			// A missing array leaves masterList empty, but the paging fields and pay are still
			// returned.
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject data = dataArray.optJSONObject(i);
					MasterList masterList = new MasterList();
					masterList.login_id = data.optString("login_id");
					masterList.avatar = data.optString("avatar");
					masterList.user_name = data.optString("user_name");
					masterList.level = data.optString("level");
					masterList.seniority = data.optString("seniority");
					masterList.cuisine_name = data.optString("cuisine_name");
					masterList.id = data.optString("id");
					listInfo.masterList.add(masterList);
				}
			}
			return listInfo;

		} else {
			TOAST = o.optString("message");
		}
		return null;
	}

	public static class MasterListInfo {
		public int total;
		public int per_page;
		public int current_page;
		public String login_id;
		public String pay;
		public List<MasterList> masterList = new ArrayList<>();
	}

	public static class MasterList {
		public String login_id;
		public String avatar;
		public String user_name;
		public String level;
		public String seniority;
		public String cuisine_name;
		public String id;
	}
}
