// Stand-in for the AMap SDK's BitmapDescriptor: a marker's icon. Here the icon is the default
// round marker in one colour, given as a hue (0-360).
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
