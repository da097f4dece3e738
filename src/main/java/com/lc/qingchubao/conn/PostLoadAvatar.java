/*
 * Uploads an avatar file through a form-style post and returns the stored avatar value from the
 * reply's "data" object. On code "200" the result is an Info holding that value; otherwise it is
 * null. The server message goes into TOAST either way.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 申请行头像
 */

@HttpInlet("index.php/interfaces/userinfo/applay_avatar")
public class PostLoadAvatar extends BaseAxyPostForm<PostLoadAvatar.Info>{

	public String user_id;
	public File avatar;//照片

	public PostLoadAvatar(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject o) throws Exception {
		TOAST = o.optString("message");
		if (o.optString("code").equals("200")) {

			JSONObject data = o.optJSONObject("data");
			Info info = new Info();

			info.avatar = data.optString("avatar");

			return info;
		}
		return null;
	}

	public class Info{
		public String avatar;
	}
}
