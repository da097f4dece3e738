/*
 * Wraps the helper library's AsyPostForm with Conn.SERVICE set through the HttpServer annotation,
 * as a base for form POST requests.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAxyPostForm<T> extends AsyPostForm<T> {
    public BaseAxyPostForm(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }
}
