/*
 * Logs in with a phone number and password, and tells apart two known outcomes by code. "200"
 * fills Info with the user's id, type, region and role flags from "data". "522" returns an Info
 * holding only the code and a service phone, which is also saved to preferences. Other codes
 * return null; TOAST always gets the server message.
 */
package com.lc.qingchubao.conn;

import com.lc.qingchubao.BaseApplication;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/auth/login")
public class PostLogin extends BaseAsyPost<PostLogin.Info> {

	public String phone;
	public String password;
	
	public PostLogin(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject o) throws Exception {
		TOAST = o.optString("message");
		if (o.optString("code").equals("200")){
			JSONObject data = o.optJSONObject("data");
			Info info = new Info();

			info.user_id = data.optString("user_id");
			info.type = data.optString("type");
			info.region_id = data.optString("region_id");
			info.login = data.optString("login");
			info.region_name = data.optString("region_name");
			info.master = data.optString("master");
			// code is copied from the top level, not from "data", so callers can tell the 200 case
			// from the 522 case by Info.code alone.
			info.code = o.optString("code");

			return info;
		} else if(o.optString("code").equals("522")){
			Info info = new Info();

			info.code = o.optString("code");
			info.service_phone = o.optString("service_phone");

			BaseApplication.BasePreferences.savePhone(info.service_phone);

			return info;
		}
			return null;
	}


	public class Info{
		public String user_id;
		public String type;
		public String region_id;
		public String login;
		public String region_name;
		public String master;
		public String code;
		public String service_phone;
	}
}
