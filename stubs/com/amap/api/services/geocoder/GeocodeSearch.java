// Stand-in for the AMap search SDK's GeocodeSearch: looks up addresses for points. This build
// has no search service: each reverse geocode answers on the main looper with the success code
// (1000) and the address of the nearest of the places a test has set (Inputtips.places), or no
// address when there are none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

public class GeocodeSearch {

    /** Points given in AMap's own coordinate system. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Tip nearest = null;
                    for (Tip place : Inputtips.places) {
                        // Only the query's point is read: its radius and coordinate type are
                        // ignored, so the nearest place answers however far away it is. AMap
                        // searches only within the given radius.
                        if (nearest == null || distance(place.getPoint(), query.point) < distance(nearest.getPoint(), query.point)) {
                            nearest = place;
                        }
                    }
                    listener.onRegeocodeSearched(new RegeocodeResult(query, nearest == null ? null
                            : new RegeocodeAddress(nearest.getAddress(), "", "", nearest.getDistrict(), nearest.getName())), 1000);
                }
            }
        });
    }

    /** Squared distance in degrees of latitude, near enough for a few places of one city. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dx = (a.getLongitude() - b.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double dy = a.getLatitude() - b.getLatitude();
        return dx * dx + dy * dy;
    }
}
