// Stand-in for the AMap SDK's LocationSource: what the map asks to start (activate) and stop
// (deactivate) locating, handing it a listener to pass each location fix to.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
