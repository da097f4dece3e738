// Stand-in for com.alibaba.sdk.android.oss.ClientException: a local failure (file, network) of an OSS request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }
}
