// Stand-in for AMap's route overlays: draws a path on the map as one line of text giving its kind,
// its two ends and its length, and zooms the camera so that the two ends fit.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.Locale;

public class RouteOverlay {
    private final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final String route;

    RouteOverlay(String kind, AMap map, Path path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
        route = String.format(Locale.US, "%s %.6f,%.6f - %.6f,%.6f: %.0f m", kind,
                start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(),
                path.getDistance());
    }

    public void addToMap() {
        map.addRoute(route);
    }

    public void removeFromMap() {
        map.removeRoute(route);
    }

    public void zoomToSpan() {
        double span = Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
                Math.abs(start.getLongitude() - end.getLongitude()));
        map.moveCamera(CameraUpdateFactory.zoomTo((float) Math.min(19, Math.log(360 / span) / Math.log(2))));
    }
}
