// Stand-in for the zcx helper framework: a multipart POST; File and List<File> fields are sent as file parts.
package com.zcx.helper.http;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AsyPostForm<T> extends AsyPost<T> {

    public AsyPostForm(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

    /** Part name of the index-th element of a List field. */
    protected String fieldKey(String fieldName, int index) {
        return fieldName + index;
    }

    @Override
    Request.Builder build(String url, Map<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof List) {
                List<?> list = (List<?>) e.getValue();
                for (int i = 0; i < list.size(); i++) {
                    part(body, fieldKey(e.getKey(), i), list.get(i));
                }
            } else {
                part(body, e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build());
    }

    private static void part(MultipartBody.Builder body, String name, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(name, file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        } else {
            body.addFormDataPart(name, String.valueOf(value));
        }
    }
}
