// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK): a request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the SDK class has transaction and getType.
 */
public abstract class BaseReq {
}
