// Stand-in for the UpYun upload SDK's complete listener (obfuscated com.e.a.a.a.a_2).
package com.e.a.a.a;

public interface a_2 {

    void a(boolean isComplete, int result);
}
