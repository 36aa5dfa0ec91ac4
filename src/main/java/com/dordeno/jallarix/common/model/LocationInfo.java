package com.dordeno.jallarix.common.model;

/**
 * A located place: coordinates, address parts and where the fix came from.
 */
public class LocationInfo {
    public double mLatitude;
    public double mLongitude;
    /** Short address, e.g. the street or place name. */
    public String mAddressStr;
    /** Full address line. */
    public String mAddressStrDetail;
    public String mPOI;
    public String mCountry;
    public String mProvince;
    public String mCity;
    /** Source of the place: 0 or 1, as set by the place services. */
    public int mType;
    /** Accuracy in metres. */
    public int mAccuracy;

    public LocationInfo() {
    }

    public LocationInfo(double latitude, double longitude, String addressStr, String addressStrDetail,
                        int type, int accuracy) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddressStr = addressStr;
        mAddressStrDetail = addressStrDetail;
        mType = type;
        mAccuracy = accuracy;
    }
}
