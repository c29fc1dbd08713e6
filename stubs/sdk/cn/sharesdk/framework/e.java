// Stand-in for ShareSDK's platform action listener (obfuscated e): error, completion, cancel.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface e {
    void a(c platform, int action, Throwable t);

    void a(c platform, int action, HashMap<String, Object> res);

    void a(c platform, int action);
}
