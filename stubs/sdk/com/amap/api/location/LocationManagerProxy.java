// Stand-in for AMap's LocationManagerProxy, the device's location: the fix comes from the system
// properties amap.latitude, amap.longitude, amap.city and amap.citycode. Without a latitude or a
// longitude there is no fix and the listener gets error code 1. Fixes go to the listener on the main
// looper, first at once, then every minTime ms when the position moved by minDistance or more.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private static final int ERROR_NO_FIX = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private String provider;
    private long minTime;
    private float minDistance;
    private AMapLocation last;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, minTime);
            AMapLocation location = locate();
            boolean fix = location.getAMapException().getErrorCode() == 0;
            if (!fix || last == null || last.distanceTo(location) >= minDistance) {
                last = fix ? location : null;
                listener.onLocationChanged(location);
            }
        }
    };

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        // the setting is the only source, with or without GPS
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        removeUpdates(this.listener);
        this.provider = provider;
        this.minTime = minTime;
        this.minDistance = minDistance;
        this.listener = listener;
        last = null;
        handler.post(update);
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (listener == this.listener) {
            handler.removeCallbacks(update);
            this.listener = null;
        }
    }

    public void destroy() {
        removeUpdates(listener);
    }

    private AMapLocation locate() {
        String latitude = System.getProperty("amap.latitude");
        String longitude = System.getProperty("amap.longitude");
        if (latitude == null || longitude == null) {
            return new AMapLocation(provider, ERROR_NO_FIX);
        }
        AMapLocation location = new AMapLocation(provider, 0);
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.city = System.getProperty("amap.city");
        location.cityCode = System.getProperty("amap.citycode");
        return location;
    }
}
