/*
 * Requests that a user's grab log be cleared. Success returns an empty string and failure returns
 * null, with the server message in TOAST in both cases.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/grablog_clear")
public class PostGrablogClear extends BaseAsyPost {

	public String user_id;

	public PostGrablogClear(AsyCallBack back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject o) throws Exception {
		TOAST = o.optString("message");
		if (o.optString("code").equals("200")) {
			return "";
		}else {
			TOAST = o.optString("message");
		}

		return null;
	}
}
