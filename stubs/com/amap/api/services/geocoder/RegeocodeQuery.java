// Stand-in for the AMap search SDK's RegeocodeQuery: asks for the address at a point, within a
// radius in metres, the point given in a coordinate system (GeocodeSearch.AMAP or GPS).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
