// Stand-in for the UpYun upload SDK's file utilities (obfuscated com.e.a.a.c.b): a file's size in
// whole megabytes, rounded up.
package com.e.a.a.c;

import java.io.File;

public class b {

    public static int a(File file) {
        return (int) Math.ceil(file.length() / (1024.0 * 1024.0));
    }
}
