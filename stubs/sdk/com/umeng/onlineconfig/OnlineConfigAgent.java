// Stand-in for Umeng's OnlineConfigAgent: updateOnlineConfig reads the online parameters from the
// system properties named umeng.online.<key> (none by default); an unset parameter reads as "".
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final String PREFIX = "umeng.online.";
    private static OnlineConfigAgent instance;

    private final Map<String, String> params = new HashMap<String, String>();

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void updateOnlineConfig(Context context) {
        params.clear();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                params.put(name.substring(PREFIX.length()), System.getProperty(name));
            }
        }
    }

    public String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
