// Stand-in for the AMap SDK's MyLocationStyle: whether the map draws the dot of the user's
// location.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private boolean showMyLocation = true;

    public MyLocationStyle showMyLocation(boolean show) {
        showMyLocation = show;
        return this;
    }
}
