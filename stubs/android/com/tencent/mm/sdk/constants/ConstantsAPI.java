// Stand-in for com.tencent.mm.sdk.constants.ConstantsAPI (WeChat SDK): command types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
