// Stand-in for the zcx helper framework: a POST request with the public fields as a form.
package com.zcx.helper.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class AsyPost<T> extends AsyGet<T> {

    public AsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    Request.Builder build(String url, Map<String, Object> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            body.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return new Request.Builder().url(url).post(body.build());
    }
}
