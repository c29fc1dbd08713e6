/*
 * Converts between JSON text or Gson trees and Java objects, wrapping Gson so callers pass a
 * TypeToken instead of building Type objects themselves. Two shared Gson instances serve
 * serialisation, one compact and one indented. The plain parse methods use a default-configured
 * Gson created per call.
 */
package cn.jpush.im.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtils {

    /**
     * Only toJson uses gson. The parse methods build a fresh instance from
     * new GsonBuilder().create() on every call, while the pretty methods share prettyGson.
     */
    private static Gson gson = new Gson();
    private static Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
    
    /**
     * A null json string returns null rather than an empty map, as Gson does for null input.
     */
    public static Map<String, String> parseStringMap(String json) {
        Gson gson = new GsonBuilder().create();
        Type mapType = new TypeToken<Map<String,String>>(){}.getType();
        return gson.fromJson(json, mapType);
    }
    
    /**
     * With default Gson settings, JSON numbers in the values come back as Double, so an integer
     * value 3 reads as 3.0.
     */
    public static Map<String, Object> parseObjectMap(String json) {
        Gson gson = new GsonBuilder().create();
        Type mapType = new TypeToken<Map<String,Object>>(){}.getType();
        return gson.fromJson(json, mapType);
    }
    
    public static <T> T fromJson(String json, TypeToken<T> type) {
        return new GsonBuilder().create().fromJson(json, type.getType());
    }
    
    public static <T> T fromJsonTree(JsonElement json, TypeToken<T> type) {
        return new GsonBuilder().create().fromJson(json, type.getType());
    }

    /**
     * Pretty printing affects only written output, so these parse exactly as fromJson and
     * fromJsonTree do.
     */
    public static <T> T fromPrettyJson(String json, TypeToken<T> type) {
        return prettyGson.fromJson(json, type.getType());
    }
    
    public static <T> T fromPrettyJsonTree(JsonElement json, TypeToken<T> type) {
        return prettyGson.fromJson(json, type.getType());
    }
    
    /**
     * A null object yields JsonNull.INSTANCE without serialising anything; otherwise the tree is
     * built from the object's runtime class.
     */
    public static JsonElement toJsonTree(Object obj) {
        if(obj == null) {
            return JsonNull.INSTANCE;
        } else {
            Class classOfObj = obj.getClass();
            JsonTreeWriter writer = new JsonTreeWriter();
            prettyGson.toJson(obj, classOfObj, writer);
            return writer.get();
        }
    }
    
    public static String toPrettyJson(Object obj) {
        return prettyGson.toJson(obj);
    }
    
    /**
     * Compact single-line output; with default settings, fields whose value is null are left out,
     * and a null obj gives the string "null".
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
    
}
