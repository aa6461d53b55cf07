// Stand-in for the AMap SDK's MarkerOptions: how a new marker looks (icon and the point of the
// icon, in fractions of its size, that sits on the marker's position).
package com.amap.api.maps.model;

public class MarkerOptions {

    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(0);

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
