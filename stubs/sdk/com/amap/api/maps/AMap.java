// Stand-in for AMap's map controller: keeps the camera zoom and the routes the overlays draw, and
// renders the routes as lines of text on its MapView. Taps on that plain view are not turned into
// map, marker or info-window events, so those listeners are never called. A location source is
// activated at once and deactivated with the map view; the position it reports is not drawn.
package com.amap.api.maps;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<String> routes = new ArrayList<String>();
    float zoom;
    private LocationSource locationSource;

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
            }
        });
    }

    void destroy() {
        clear();
        if (locationSource != null) {
            locationSource.deactivate();
        }
    }

    public void clear() {
        routes.clear();
        render();
    }

    public void addRoute(String route) {
        routes.add(route);
        render();
    }

    public void removeRoute(String route) {
        routes.remove(route);
        render();
    }

    private void render() {
        view.setText(TextUtils.join("\n", routes));
    }
}
