// Stand-in for the AMap SDK's Projection: turns map points into view pixels and back, for the
// current camera, using the web Mercator projection (256 pixels for the world at zoom 0).
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * Uses plain web Mercator around the camera centre and ignores rotation and tilt, which the SDK's
 * projection takes into account.
 */
public class Projection {

    private final AMap map;
    private final View view;

    Projection(AMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng c = map.getCameraPosition().target;
        return new Point((int) Math.round(x(latLng.longitude) - x(c.longitude) + view.getWidth() / 2.0),
                (int) Math.round(y(latLng.latitude) - y(c.latitude) + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng c = map.getCameraPosition().target;
        double wx = x(c.longitude) + point.x - view.getWidth() / 2.0;
        double wy = y(c.latitude) + point.y - view.getHeight() / 2.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new LatLng(lat, wx / worldSize() * 360 - 180);
    }

    private double worldSize() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double y(double latitude) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }
}
