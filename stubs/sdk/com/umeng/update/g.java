// Stand-in for Umeng's update response (obfuscated g); the update stand-in never has one.
package com.umeng.update;

public class g {
}
