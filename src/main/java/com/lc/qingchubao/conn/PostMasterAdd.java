/*
 * Submits a guild-master application as a form, including an avatar file. The reply's own message
 * is ignored. On code "200", TOAST is set to a fixed success text and returned; otherwise it is
 * set to a fixed failure text and null is returned.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 申请当帮主
 */

@HttpInlet("index.php/interfaces/Guildmaster/master_add")
public class PostMasterAdd extends BaseAxyPostForm {

	public String user_id;
	public String user_name;
	public String seniority;
	public String level;
	public String brief;
	public String cuisine_id;
	public File avatar;

	public PostMasterAdd(AsyCallBack back) {
		super(back);
	}

	@Override
	protected Object parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			TOAST = "提交成功";
			return TOAST;
		}

		TOAST = "提交失败";
		return null;
	}
}
