/*
 * Turns the job-application log response into a page of records. parser reads the paging counters
 * and copies each entry of the "data" array into an EmployRecord held by Info. A response whose
 * code is "200" yields an Info, even when it has no records. Any other code yields null, and the
 * server message is left in TOAST.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应聘记录
 */

@HttpInlet("index.php/interfaces/Applyjob/resume_log")
public class PostEmployRecord extends BaseAsyPost<PostEmployRecord.Info>{

	public String user_id;
	public int page;

	public PostEmployRecord(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject o) throws Exception {
		// The message is stored before the code check, so it is available on success and failure
		// alike.
		TOAST = o.optString("message");

		if (o.optString("code").equals("200")) {
			Info info = new Info();
			info.current_page = o.optInt("current_page");
			info.per_page = o.optInt("per_page");
			info.total = o.optInt("total");

			JSONArray dataArray = o.optJSONArray("data");
			if(dataArray != null){
				for (int i = 0;i < dataArray.length();i++){
					JSONObject data = dataArray.optJSONObject(i);
					EmployRecord employRecord = new EmployRecord();

					employRecord.create_time = data.optString("create_time");
					employRecord.id = data.optString("id");
					employRecord.city = data.optString("city");
					employRecord.job = data.optString("job");

					info.recordList.add(employRecord);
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
		public List<EmployRecord> recordList = new ArrayList<>();
	}

	public class EmployRecord{
		public String city;
		public String create_time;
		public String id;
		public String job;
	}
}
