// Stand-in for AMap's PoiSearch: only its listener type is used; no POI search is made here.
package com.amap.api.services.poisearch;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiItemDetailSearched(PoiItemDetail result, int rCode);

        void onPoiSearched(PoiResult result, int rCode);
    }
}
