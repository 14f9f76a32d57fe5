// Stand-in for Baidu's location SDK: the options a LocationClient runs with.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean locationNotify;
    String addrType;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /** Stored only: fixes are reported in the GPS's own WGS-84 coordinates. */
    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** Milliseconds between fixes; below 1000 a single fix is taken. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    /** Stored only: no address lookup is done. */
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }

    public void setLocationMode(LocationMode locationMode) { this.locationMode = locationMode; }

    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }

    public void setAddrType(String addrType) { this.addrType = addrType; }
}
