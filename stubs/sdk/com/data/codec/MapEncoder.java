// Stand-in for the request codec com.data.codec.MapEncoder: a flat map as the text of a JSON
// object (strings quoted, numbers and booleans bare, null as null).
package com.data.codec;

import org.json.JSONObject;

import java.util.Map;

public class MapEncoder {
    public String encode(Map map) {
        return new JSONObject(map).toString();
    }
}
