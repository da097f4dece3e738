// Stand-in for com.alibaba.sdk.android.oss.OSSClient: uploads objects to the server stand-in's upload folder.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Put: PUT http://<bucket>.<endpoint host>/upload/<objectKey>, body the file's bytes (application/octet-stream).
 * The server stand-in stores it under its upload folder and serves it back at GET /upload/<objectKey>.
 * Any 2xx reply is success (body ignored; header x-oss-request-id optional); otherwise a ServiceException with
 * the status as error code and the reply body as raw message. The ETag is the MD5 of the bytes, as OSS gives.
 * Callbacks run on the main thread.
 */
public class OSSClient implements OSS {

    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final HttpUrl endpoint;
    private final OkHttpClient client;
    private final ExecutorService executor;
    private final int maxErrorRetry;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context and credential provider are ignored, so no request is signed, unlike the SDK's
     * client, which signs each request with the provider's keys.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = HttpUrl.parse(endpoint);
        client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        executor = Executors.newFixedThreadPool(conf.maxConcurrentRequest);
        maxErrorRetry = conf.maxErrorRetry;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ClientException clientException = null;
                for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
                    try {
                        put(request, callback);
                        return;
                    } catch (IOException e) {
                        OSSLog.logDebug("put " + request.getObjectKey() + " failed: " + e);
                        clientException = new ClientException(e);
                    }
                }
                fail(request, callback, clientException, null);
            }
        });
    }

    private void put(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback)
            throws IOException {
        final File file = new File(request.getUploadFilePath());
        final MessageDigest md5 = md5();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                md5.reset();
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                byte[] buf = new byte[8192];
                long done = 0;
                InputStream in = new FileInputStream(file);
                try {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        sink.write(buf, 0, n);
                        md5.update(buf, 0, n);
                        done += n;
                        if (progress != null) {
                            progress.onProgress(request, done, file.length());
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        HttpUrl url = endpoint.newBuilder().host(request.getBucketName() + "." + endpoint.host())
                .encodedPath("/upload/").addPathSegments(request.getObjectKey()).build();
        OSSLog.logDebug("PUT " + url);
        Response response = client.newCall(new Request.Builder().url(url).put(body).build()).execute();
        String requestId = response.header("x-oss-request-id", UUID.randomUUID().toString());
        String reply = response.body().string();
        if (!response.isSuccessful()) {
            // The error code is the HTTP status here, where the SDK takes the code from the XML
            // error body OSS sends.
            fail(request, callback, null,
                    new ServiceException(String.valueOf(response.code()), requestId, url.host(), reply));
            return;
        }
        final PutObjectResult result = new PutObjectResult(
                String.format("%032X", new BigInteger(1, md5.digest())), requestId);
        // The SDK runs these callbacks on its worker thread, not on the main thread as this stub
        // does.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(request, result);
            }
        });
    }

    private void fail(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
                      final ClientException clientException, final ServiceException serviceException) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, clientException, serviceException);
            }
        });
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
