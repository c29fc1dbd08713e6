// Stand-in for AMap's route path: a straight line between two points, its length in metres
// computed from their coordinates (haversine).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class Path {
    private static final double EARTH_RADIUS = 6371000;

    private final float distance;

    Path(LatLonPoint from, LatLonPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLon = Math.sin(Math.toRadians(to.getLongitude() - from.getLongitude()) / 2);
        double a = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
        distance = (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(a)));
    }

    public float getDistance() {
        return distance;
    }
}
