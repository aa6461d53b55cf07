// Stand-in for the AMap location SDK's AMapLocationClientOption: how the client locates (once
// or repeatedly, and with which sources).
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * This enum has one mode only; the SDK's also has others.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean onceLocation;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }
}
