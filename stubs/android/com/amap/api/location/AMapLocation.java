// Stand-in for com.amap.api.location.AMapLocation: one location fix, or an error code.
package com.amap.api.location;

/**
 * Unlike AMap's class, this one does not extend android.location.Location.
 */
public class AMapLocation {

    private final int errorCode;
    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, String province, String city, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
