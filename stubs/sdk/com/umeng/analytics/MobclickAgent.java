// Stand-in for Umeng's MobclickAgent, the page analytics: onPause puts the page's session (its
// name, start and end in milliseconds) in the analytics cache, com.umeng.a.s; onResume hands the
// cached sessions to a com.umeng.a.t that sends them. There is no analytics server here, so
// sending drops them: nothing is recorded.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.s;
import com.umeng.a.t;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class MobclickAgent {
    private static long resumed;

    private static final t SENDER = new t() {
        @Override
        public void a(File dir) {
        }

        @Override
        public boolean b(File file) {
            return true;
        }

        @Override
        public void c(File dir) {
        }
    };

    public static void onResume(Context context) {
        resumed = System.currentTimeMillis();
        s cache = new s(context);
        if (cache.a()) {
            cache.a(SENDER);
        }
    }

    public static void onPause(Context context) {
        String session = context.getClass().getName() + " " + resumed + " " + System.currentTimeMillis();
        new s(context).a(session.getBytes(StandardCharsets.UTF_8));
    }
}
