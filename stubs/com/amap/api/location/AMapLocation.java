// Stand-in for the AMap location SDK's AMapLocation: a location result, an android Location
// with an error code (0 for a valid fix) and the address parts found for the point.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private String city;
    private String address;
    private String aoiName;
    private String description;
    private String district;
    private String poiName;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A valid fix at the point, with its city and address. */
    public static AMapLocation at(double latitude, double longitude, String city, String address) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.city = city;
        location.address = address;
        return location;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getCity() { return city; }
    public String getAddress() { return address; }
    public String getAoiName() { return aoiName; }
    public String getDescription() { return description; }
    public String getDistrict() { return district; }
    public String getPoiName() { return poiName; }
}
