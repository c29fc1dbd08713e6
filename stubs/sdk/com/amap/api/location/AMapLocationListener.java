// Stand-in for AMap's AMapLocationListener: receives the fixes of the LocationManagerProxy stand-in.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
