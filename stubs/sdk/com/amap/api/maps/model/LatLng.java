// Stand-in for AMap's LatLng, the point of a map tap (the plain map view reports no taps).
package com.amap.api.maps.model;

public final class LatLng {
}
