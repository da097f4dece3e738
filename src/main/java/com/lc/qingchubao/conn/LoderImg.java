/*
 * Overrides response parsing to open the body's byte stream and then hands the same Response to
 * the base class parser.
 */
package com.lc.qingchubao.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpServer;

import okhttp3.Response;

@HttpServer("http://203.0.113.10/")
public class LoderImg extends BaseAsyPost<String> {
    public LoderImg(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(Response t) {
        // The stream returned here is not stored. The result comes entirely from super.parser.
        t.body().byteStream();
        return super.parser(t);
    }
}
