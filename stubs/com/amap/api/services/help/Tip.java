// Stand-in for the AMap search SDK's Tip: one suggested place for typed text.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * AMap's Tip also has getPoiID and getAdcode, which this stub lacks.
 */
public class Tip {

    private final String name;
    private final String district;
    private final String address;
    private final LatLonPoint point;

    public Tip(String name, String district, String address, LatLonPoint point) {
        this.name = name;
        this.district = district;
        this.address = address;
        this.point = point;
    }

    public String getName() { return name; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
    public LatLonPoint getPoint() { return point; }
}
