// Stand-in for the UpYun upload SDK's progress listener (obfuscated com.e.a.a.a.b).
package com.e.a.a.a;

public interface b {

    void a(long uploadedBytes, long totalBytes);
}
