/*
 * Wraps the helper library's AsyGet with Conn.SERVICE set through the HttpServer annotation; the
 * GET requests below extend it.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {
    public BaseAsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
