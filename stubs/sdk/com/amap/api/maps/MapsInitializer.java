// Stand-in for AMap's MapsInitializer: the offline map cache folder (the plain map view keeps no cache).
package com.amap.api.maps;

public class MapsInitializer {
    public static String sdcardDir;
}
