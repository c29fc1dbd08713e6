// Stand-in for Umeng's update listener (obfuscated e): the result of an update check.
package com.umeng.update;

public interface e {
    void a(int status, g response);
}
