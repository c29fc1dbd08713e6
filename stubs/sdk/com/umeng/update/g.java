// Stand-in for Umeng's update response (obfuscated g): the update found, which the stand-in
// leaves empty.
package com.umeng.update;

public class g {
}
