// Stand-in for Umeng's UpdateResponse: the update found, which the stand-in leaves empty.
package com.umeng.update;

public class UpdateResponse {
}
