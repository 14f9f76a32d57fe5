// Stand-in for Baidu's location SDK: receives each fix a LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
