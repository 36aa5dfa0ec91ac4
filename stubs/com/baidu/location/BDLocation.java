// Stand-in for the Baidu location SDK fix (a device service, not served): one position with its
// address, as the stand-in LocationClient reads it from the run's test setting.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String street;
    private final String addrStr;
    private final String poi;
    private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

    BDLocation(int locType, double latitude, double longitude, String province, String city,
               String street, String addrStr, String poi) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.street = street;
        this.addrStr = addrStr;
        this.poi = poi;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A fixed accuracy in meters; the test position is exact.
     */
    public float getRadius() {
        return 10f;
    }

    public String getTime() {
        return time;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /**
     * Nearby places as the SDK hands them over: {"p":[{"name":...}]}, or null when none is known.
     */
    public String getPoi() {
        if (poi == null) {
            return null;
        }
        return "{\"p\":[{\"name\":\"" + poi.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}";
    }
}
