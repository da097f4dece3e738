// Stand-in for com.amap.api.location.AMapLocationClient: a fix from system properties amap.province, amap.city, amap.lat, amap.lng, else error 13 (no fix).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    static final int ERROR_NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Gives one fix per call whatever the option says; AMap's client keeps locating at intervals
     * unless onceLocation is set.
     */
    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    private AMapLocation locate() {
        String province = System.getProperty("amap.province");
        String city = System.getProperty("amap.city");
        String lat = System.getProperty("amap.lat");
        String lng = System.getProperty("amap.lng");
        if (city == null || lat == null || lng == null) {
            return new AMapLocation(ERROR_NO_FIX, "", "", 0, 0);
        }
        try {
            return new AMapLocation(0, option.needAddress && province != null ? province : "",
                    option.needAddress ? city : "", Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return new AMapLocation(ERROR_NO_FIX, "", "", 0, 0);
        }
    }
}
