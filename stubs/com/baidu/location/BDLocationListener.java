// Stand-in for the Baidu location SDK listener (a device service, not served): the stand-in
// LocationClient calls it back on the main thread.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
