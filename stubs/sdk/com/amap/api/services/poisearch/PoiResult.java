// Stand-in for AMap's PoiResult (no POI search is made here).
package com.amap.api.services.poisearch;

public class PoiResult {
}
