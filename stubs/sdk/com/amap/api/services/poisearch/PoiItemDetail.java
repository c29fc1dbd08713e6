// Stand-in for AMap's PoiItemDetail (no POI search is made here).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
