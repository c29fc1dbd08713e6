// Stand-in for the Qiniu upload SDK's completion handler (obfuscated com.c.a.a.b.g).
package com.c.a.a.b;

import org.json.JSONObject;

public interface g {

    void a(com.c.a.a.a.g info, JSONObject response);
}
