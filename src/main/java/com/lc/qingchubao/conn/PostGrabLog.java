/*
 * Parses one page of order-grab history. The paging counters go into Info, and each element of
 * "data" becomes a GradLog in logList, keeping its type, recruitment id and match id. Code "200"
 * gives an Info, possibly with an empty list; anything else gives null.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抢单记录
 */

@HttpInlet("index.php/interfaces/Applyjob/grab_log")
public class PostGrabLog extends BaseAsyPost<PostGrabLog.Info> {

	public String user_id;
	public int page;

	public PostGrabLog(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject o) throws Exception {
		// Set before the branch, so callers can show the server message whether or not the call
		// succeeded.
		TOAST = o.optString("message");

		if (o.optString("code").equals("200")) {
			Info info = new Info();
			info.current_page = o.optInt("current_page");
			info.per_page = o.optInt("per_page");
			info.total = o.optInt("total");

			// Entries keep the array's order, so logList index i matches position i of "data". A
			// missing array just leaves the list empty.
			JSONArray dataArray = o.optJSONArray("data");
			if(dataArray != null){
				for (int i = 0;i < dataArray.length();i++){
					JSONObject data = dataArray.optJSONObject(i);
					GradLog gradLog = new GradLog();

					gradLog.create_time = data.optString("create_time");
					gradLog.job = data.optString("job");
					gradLog.type = data.optString("type");
					gradLog.recruitment_id = data.optString("recruitment_id");
					gradLog.id = data.optString("id");
					gradLog.match_id = data.optString("match_id");

					info.logList.add(gradLog);
				}
			}
			return info;

		}
		return null;
	}

	public class Info{
		public int current_page;
		public int per_page;
		public int total;
		public List<GradLog> logList = new ArrayList<>();
	}

	public class GradLog{
		public String create_time;
		public String id;
		public String job;
		public String match_id;
		public String recruitment_id;
		public	String type;
	}
}
