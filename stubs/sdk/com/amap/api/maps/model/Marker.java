// Stand-in for AMap's Marker (the plain map view draws no markers).
package com.amap.api.maps.model;

public final class Marker {
}
