// Stand-in for AMap's BusPath (see Path).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusPath extends Path {
    BusPath(LatLonPoint from, LatLonPoint to) {
        super(from, to);
    }
}
