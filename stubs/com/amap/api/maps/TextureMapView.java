// Stand-in for the AMap SDK's TextureMapView: the view that shows an AMap. It follows the
// host's life cycle calls, keeps the camera across a saved state, lets a drag pan the map and a
// tap click it, and draws the markers (and the location dot when shown) over a blank ground.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextureMapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = 24 * getResources().getDisplayMetrics().density;
        if (map.myLocation != null && map.getMyLocationStyle().isMyLocationShowing()) {
            Point p = map.getProjection().toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p.x, p.y, size / 4, paint);
        }
        List<Marker> markers = new ArrayList<>(map.markers);
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Marker marker : markers) {
            marker.draw(canvas, paint, size);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(x - lastX, y - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    map.panBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    map.click(new Point(Math.round(x), Math.round(y)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
