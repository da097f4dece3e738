/*
 * Wraps the helper library's AsyPost with Conn.SERVICE set through the HttpServer annotation, as a
 * base for POST requests.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPost;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPost<T> {
    public BaseAsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
