// Stand-in for the AMap SDK's marker TranslateAnimation: moves a marker toward a target point,
// the interpolator giving the fraction of the way at each moment of the duration.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation {

    private final LatLng target;
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 250;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public LatLng getTarget() {
        return target;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public long getDuration() {
        return duration;
    }
}
