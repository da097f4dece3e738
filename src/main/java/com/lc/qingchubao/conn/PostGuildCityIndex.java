/*
 * Loads one page of the same-city guild list; the constructor takes the page number, so each
 * instance is tied to one page from the start. parser copies the paging counters and the city into
 * GuildCityIndexInfo and adds one GuildCityIndexList per "data" element. Code "200" returns the
 * info object; any other code stores the server message in TOAST and returns null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同城帮会
 */

@HttpInlet("index.php/interfaces/Guildmaster/guildcity_index")
public class PostGuildCityIndex extends BaseAsyPost {
	public String user_id;
	public int page;

	/**
	 * page is set here, while user_id is left for the caller to assign on the instance.
	 */
	public PostGuildCityIndex(int page,AsyCallBack back) {
		super(back);
		this.page = page;
	}

	@Override
	protected Object parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			GuildCityIndexInfo guildCityIndexInfo = new GuildCityIndexInfo();

			guildCityIndexInfo.total = o.optInt("total");
			guildCityIndexInfo.per_page = o.optInt("per_page");
			guildCityIndexInfo.current_page = o.optInt("current_page");
			guildCityIndexInfo.city = o.optString("city");

			// A missing array yields an empty list, so total 0 and no "data" still returns an info
			// object.
			JSONArray dataArray = o.optJSONArray("data");
			if(dataArray != null){
				for (int i = 0;i < dataArray.length();i++){
					JSONObject data = dataArray.optJSONObject(i);
					GuildCityIndexList indexList = new GuildCityIndexList();
					indexList.create_time = data.optString("create_time");
					indexList.user_name = data.optString("user_name");
					indexList.level = data.optString("level");
					indexList.seniority = data.optString("seniority");
					indexList.id = data.optString("id");
					guildCityIndexInfo.guildCityIndexList.add(indexList);
					}
				}
			return guildCityIndexInfo;
		}else {
			TOAST = o.optString("message");
		}
		return null;
	}

	public static class GuildCityIndexInfo{
		public int total;
		public int per_page;
		public int current_page;
		public String city;
		public List<GuildCityIndexList> guildCityIndexList = new ArrayList<GuildCityIndexList>();
	}

	public static class GuildCityIndexList{
		public String create_time;
		public String user_name;
		public String level;
		public String seniority;
		public String id;
	}
}
