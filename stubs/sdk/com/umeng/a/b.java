// Stand-in for Umeng's page analytics under the obfuscated name com.umeng.a.b: a is
// MobclickAgent.onPause, b is MobclickAgent.onResume.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class b {
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }
}
