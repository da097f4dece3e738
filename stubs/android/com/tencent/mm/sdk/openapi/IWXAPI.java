// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK): the app only declares a field of this type.
package com.tencent.mm.sdk.openapi;

/**
 * Declares no methods, unlike the SDK's sendReq and handleIntent.
 */
public interface IWXAPI {
}
