// Stand-in for com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider: where an OSS client gets its keys.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
