// Stand-in for the zcx helper framework: a GET request to @HttpServer + @HttpInlet with the public fields as query.
package com.zcx.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.http.note.HttpTimeout;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyGet<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected String TOAST;
    private final AsyCallBack<T> asyCallBack;

    public AsyGet(AsyCallBack<T> asyCallBack) {
        this.asyCallBack = asyCallBack;
    }

    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    protected T parser(Response response) {
        try {
            return parser(new JSONObject(response.body().string()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Request.Builder build(String url, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return new Request.Builder().url(builder.build());
    }

    public void execute(Context context) {
        execute(context, true, 0);
    }

    public void execute(final Context context, final boolean dialog, final int type) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        try {
            for (Field field : getClass().getFields()) {
                Object value = field.get(this);
                if (!Modifier.isStatic(field.getModifiers()) && value != null) {
                    params.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String url = getClass().getAnnotation(HttpServer.class).value() + getClass().getAnnotation(HttpInlet.class).value();
        OkHttpClient client = CLIENT;
        HttpTimeout timeout = getClass().getAnnotation(HttpTimeout.class);
        if (timeout != null) {
            client = CLIENT.newBuilder().connectTimeout(timeout.connect(), TimeUnit.SECONDS)
                    .readTimeout(timeout.read(), TimeUnit.SECONDS).build();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        if (dialog) {
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    Http.getInstance().start(context);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                handler.post(start);
            }
        }
        client.newCall(build(url, params).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("AsyGet", call.request().url() + ": " + e);
                deliver(handler, null, dialog, type);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T t = null;
                try {
                    t = parser(response);
                } catch (RuntimeException e) {
                    Log.w("AsyGet", call.request().url() + ": " + e);
                } finally {
                    response.close();
                }
                deliver(handler, t, dialog, type);
            }
        });
    }

    private void deliver(Handler handler, final T t, final boolean dialog, final int type) {
        final String toast = TOAST;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (t != null) {
                        asyCallBack.onSuccess(toast, type, t);
                        asyCallBack.onSuccess(toast, type, AsyGet.this, t);
                    } else {
                        asyCallBack.onFail(toast, type);
                        asyCallBack.onFail(toast, type, AsyGet.this);
                    }
                } catch (Exception e) {
                    Log.e("AsyGet", "callback", e);
                }
                try {
                    asyCallBack.onEnd(toast, type);
                    asyCallBack.onEnd(toast, type, AsyGet.this);
                } catch (Exception e) {
                    Log.e("AsyGet", "callback", e);
                }
                if (dialog) {
                    Http.getInstance().end();
                }
            }
        });
    }
}
