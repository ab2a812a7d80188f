// Stand-in for the Baidu location SDK's BDLocation: one result of LocationClient, built from an
// android.location.Location and, when asked for, the android.location.Geocoder address of it.
// getLocType() is 61 for a GPS fix, 161 for a network (or other provider) fix and 167 when no fix
// could be had; the app treats 62, 63, 67, 162-167 and 501-700 as failures.
package com.baidu.location;

public class BDLocation {

    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_FAILED = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(int locType, double latitude, double longitude,
               String addrStr, String province, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.province = province;
        this.city = city;
        this.district = district;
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

    /** The full address, or "" when no address is known. */
    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", addrStr='" + addrStr + "'}";
    }
}
