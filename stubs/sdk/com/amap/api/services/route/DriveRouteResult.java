// Stand-in for AMap's DriveRouteResult (see RouteResult).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * One straight path, unlike AMap's road routes.
 */
public class DriveRouteResult extends RouteResult<DrivePath> {
    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        super(startPos, targetPos, new DrivePath(startPos, targetPos));
    }
}
