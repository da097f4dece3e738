/*
 * Submits edited resume fields and a list of picture files to Applyjob/myresume_save through the
 * form-based base class. A "200" code returns an empty string and any other code returns null. The
 * server message is always copied to TOAST first.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

@HttpInlet("index.php/interfaces/Applyjob/myresume_save")
public class PostMyResumeSave extends BaseAxyPostForm {

public String user_id;
public String nick_name;
public String sex;
public String age;
public String job_id;
public String seniority;
public String brief;
public String mobile;
public String cuisine;
public String native_place;
public String region;
	public String region_id;
public String nation;
	public String picNum;
	@Override
	protected String fieldKey(String key, int index) {
		return key + (index + 1);
	}
	@Override
	protected Object parser(JSONObject o) throws Exception {
		TOAST = o.optString("message");
		if (o.optString("code").equals("200")) {
			return "";
		}
		return null;
	}
	public List<File> picarr;
	public PostMyResumeSave(AsyCallBack asyCallBack) {
		super(asyCallBack);
	}
}
