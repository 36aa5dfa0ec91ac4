// Stand-in for the Baidu location SDK options (a device service, not served): the stand-in always
// reports the run's one test position, so no option changes anything.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(int poiDistance) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }
}
