// Stand-in for the Baidu location SDK's LocationClientOption: the request settings LocationClient
// honours (GPS on or off, one-shot or continuous, with or without an address).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network providers together. */
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    /**
     * Kept for reference only: coordinates are handed on as the Android provider gives them (WGS84),
     * there is no shift into Baidu's datum.
     */
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    boolean locationNotify;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Below 1000 ms a start or request yields one fix; from 1000 ms on every new fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" asks for the address, like setIsNeedAddress(true). */
    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) {
            this.needAddress = true;
        }
    }

    /** When set, every new GPS fix is delivered even in one-shot mode. */
    public void setLocationNotify(boolean notify) {
        this.locationNotify = notify;
    }

    /**
     * Accepted without effect: the client keeps no cache of its own; its fixes come from the
     * LocationManager's providers (their last fix and their updates).
     */
    public void disableCache(boolean disable) {
    }
}
