// Stand-in for the AMap SDK's BitmapDescriptorFactory: makes marker icons.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    /** The default marker drawn in the colour of the given hue (0-360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
