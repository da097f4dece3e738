// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): WeChat's answer to the app (errCode 0 ok, -1 error, -2 user cancelled).
package com.tencent.mm.sdk.modelbase;

/**
 * Only errCode here; the SDK class also has errStr and transaction.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
