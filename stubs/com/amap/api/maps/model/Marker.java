// Stand-in for the AMap SDK's Marker: an icon on the map. A marker placed by pixels stays at
// that screen point while the map moves, so its position is whatever map point lies there.
// An animation moves the icon over its duration; where it ends becomes the new place.
package com.amap.api.maps.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {

    private final MarkerOptions options;
    private final Projection projection;
    private final View mapView;
    private Point pinned;
    private float zIndex;
    private TranslateAnimation animation;
    /** Pixels a running animation has moved the icon away from its place. */
    private float offsetX, offsetY;

    /** Made by the map when a marker is added. */
    public Marker(MarkerOptions options, Projection projection, View mapView) {
        this.options = options;
        this.projection = projection;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return pinned == null ? null : projection.fromScreenLocation(pinned);
    }

    public void setPositionByPixels(int x, int y) {
        pinned = new Point(x, y);
        mapView.invalidate();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        mapView.invalidate();
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation == null || pinned == null) {
            return;
        }
        final Point start = new Point(pinned);
        final Point end = projection.toScreenLocation(animation.getTarget());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animation.getDuration());
        animator.setInterpolator(animation.getInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                offsetX = (end.x - start.x) * f;
                offsetY = (end.y - start.y) * f;
                mapView.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                pinned = new Point(start.x + Math.round(offsetX), start.y + Math.round(offsetY));
                offsetX = 0;
                offsetY = 0;
                mapView.invalidate();
            }
        });
        animator.start();
    }
}
