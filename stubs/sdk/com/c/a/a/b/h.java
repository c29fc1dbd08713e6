// Stand-in for the Qiniu upload SDK's upload options (obfuscated com.c.a.a.b.h): where progress
// goes.
package com.c.a.a.b;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;

public class h {
    final ProgressUpdateCallback progress;

    public h(ProgressUpdateCallback progress) {
        this.progress = progress;
    }
}
