/*
 * Describes a GET request to the notice record path that carries a user id, a region id and a page
 * number, and adds no response parsing of its own.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

@HttpInlet("index.php/interfaces/notice/record")
public class PostRecord extends BaseAsyGet {

    public String user_id;

    public String region_id;

    public int page;

    public PostRecord(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    public static class RecordInfo {

    }

}
