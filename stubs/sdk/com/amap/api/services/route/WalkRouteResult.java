// Stand-in for AMap's WalkRouteResult (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * One straight path, unlike AMap's walking routes.
 */
public class WalkRouteResult extends RouteResult<WalkPath> {
    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos, new WalkPath(startPos, targetPos));
    }
}
