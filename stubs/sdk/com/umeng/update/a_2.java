// Stand-in for Umeng's update dialog listener (obfuscated a_2): the button pressed in the dialog.
package com.umeng.update;

public interface a_2 {
    void a(int status);
}
