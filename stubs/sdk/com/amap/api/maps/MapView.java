// Stand-in for AMap's MapView: a plain view showing, as text, the routes drawn on its map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows routes as plain text, unlike AMap's MapView, which draws the map; onResume and onPause do
 * nothing here.
 */
public class MapView extends TextView {
    private static final String ZOOM = "amap_zoom";

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(ZOOM)) {
            getMap().moveCamera(CameraUpdateFactory.zoomTo(savedInstanceState.getFloat(ZOOM)));
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putFloat(ZOOM, getMap().zoom);
    }

    public void onDestroy() {
        getMap().destroy();
    }
}
