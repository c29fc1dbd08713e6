package cn.jpush.im.android.utils;

import com.b.a.c.f;
import com.b.a.c.h;
import com.b.a.c.m;
import com.b.a.c.o;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtils {

    /**
     * Only toJson uses gson. The parse methods build a fresh instance from new h().b() on every
     * call, while the pretty methods share prettyGson.
     */
    private static f gson = new f();
    private static f prettyGson = new h().a().b();
    
    public static Map<String, String> parseStringMap(String json) {
        com.b.a.c.f gson = new h().b();
        Type rawType = new com.b.a.c.c.a_2<Map<String,String>>(){}.getType();
        return gson.a(json, rawType);
    }
    
    public static Map<String, Object> parseObjectMap(String json) {
        com.b.a.c.f gson = new h().b();
        Type rawType = new com.b.a.c.c.a_2<Map<String,Object>>(){}.getType();
        return gson.a(json, rawType);
    }
    
    public static <T> T fromJson(String json, com.b.a.c.c.a_2<T> type) {
        return new h().b().a(json, type.getType());
    }
    
    public static <T> T fromJsonTree(m json, com.b.a.c.c.a_2<T> type) {
        return new h().b().a(json, type.getType());
    }

    public static <T> T fromPrettyJson(String json, com.b.a.c.c.a_2<T> type) {
        return prettyGson.a(json, type.getType());
    }
    
    public static <T> T fromPrettyJsonTree(m json, com.b.a.c.c.a_2<T> type) {
        return prettyGson.a(json, type.getType());
    }
    
    /**
     * A null object yields o.a without serialising anything; otherwise the tree is built from the
     * object's runtime class.
     */
    public static m toJsonTree(Object obj) {
        f gson = prettyGson;
        if(obj == null) {
            return o.a;
        } else {
            Class classOfObj = obj.getClass();
            com.b.a.c.b.a.g writer = new com.b.a.c.b.a.g();
            gson.a(obj, classOfObj, writer);
            return writer.a();
        }
    }
    
    public static String toPrettyJson(Object obj) {
        return prettyGson.a(obj);
    }
    
    public static String toJson(Object obj) {
        return gson.a(obj);
    }
    
}
