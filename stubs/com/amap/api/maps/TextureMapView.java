// Stand-in for the AMap SDK's TextureMapView: the view that shows an AMap. It follows the
// host's life cycle calls and keeps the camera across a saved state; it draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;


/**
 * Draws no map; onCreate restores only a camera saved by this stub's own onSaveInstanceState, and
 * onResume or onPause just start or stop the location source.
 */
public class TextureMapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("map_zoom")) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble("map_lat"),
                    savedInstanceState.getDouble("map_lng")), savedInstanceState.getFloat("map_zoom")));
        }
    }

    public void onResume() {
        map.startLocation();
    }

    public void onPause() {
        map.stopLocation();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble("map_lat", camera.target.latitude);
        outState.putDouble("map_lng", camera.target.longitude);
        outState.putFloat("map_zoom", camera.zoom);
    }

    public void onDestroy() {
        map.stopLocation();
        map.markers.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) {
            map.laidOut();
        }
    }
}
