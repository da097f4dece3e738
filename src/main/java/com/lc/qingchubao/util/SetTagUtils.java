/*
 * Builds a tag set holding the stored user id and, when the set has entries, keeps the context and
 * posts an alias message to an internal handler, which only writes a log line for it.
 */
package com.lc.qingchubao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lc.qingchubao.BaseApplication;
import com.zcx.helper.util.UtilToast;

import java.util.HashSet;
import java.util.Set;

public class SetTagUtils {
    private Context context;
    private String TAG = "设置别名标签";
    private static final int MSG_SET_ALIAS = 1001;
    private Set<String> set;
    /**
     * Receives the message posted by setTags; the alias code gets a debug log and any other code
     * an info log naming it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    public void setTags(Context context){
         // A new set is made on each call, so only the current user id is held.
         set=new HashSet<>();
         set.add(BaseApplication.BasePreferences.readUID());
         Log.e("dr","set ====>>>"+set);
        if (set.size()<=0){
            UtilToast.show(context,"标签集合 没有值, 也就是没有用户id");
        }else {
            this.context = context;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));
        }

    }
}
