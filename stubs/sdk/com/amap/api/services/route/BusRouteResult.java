// Stand-in for AMap's BusRouteResult (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * One straight path, unlike AMap's transit routes.
 */
public class BusRouteResult extends RouteResult<BusPath> {
    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos, new BusPath(startPos, targetPos));
    }
}
