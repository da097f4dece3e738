// Stand-in for the zcx helper framework: marker type of callbacks kept in the app-wide registry.
package com.zcx.helper.app;

public interface AppCallBack {
}
