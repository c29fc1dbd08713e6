// Stand-in for the Qiniu upload SDK's response info (obfuscated com.c.a.a.a.g): the HTTP status a,
// the saved key c and the error d.
package com.c.a.a.a;

public class g {
    public int a;
    public String c;
    public String d;

    public g(int a, String c, String d) {
        this.a = a;
        this.c = c;
        this.d = d;
    }
}
