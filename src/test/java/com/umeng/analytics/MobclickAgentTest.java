/*
 * Calls the analytics agent's onPause twelve times and counts the files in its cache directory,
 * files/.um. Ten files remain, and the one written first is gone. The next onResume leaves the
 * directory empty.
 */
package com.umeng.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The analytics cache, com.umeng.a.s, as the pages' onPause and onResume fill and send it. */
@RunWith(RobolectricTestRunner.class)
public class MobclickAgentTest {

    @Test
    public void theCacheKeepsTheNewestTenSessionsUntilTheNextResumeSendsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getFilesDir(), ".um");
        MobclickAgent.onPause(app);
        // The name of the file written by the first pause, looked up after the other eleven
        // pauses.
        String oldest = cache.list()[0];
        for (int i = 1; i < 12; i++) {
            // Each pause then happens at a later millisecond than the one before.
            Thread.sleep(2);
            MobclickAgent.onPause(app);
        }
        // Twelve pauses leave ten files, so the two oldest were dropped.
        assertEquals(10, cache.list().length);
        assertFalse(new File(cache, oldest).exists());
        MobclickAgent.onResume(app);
        assertEquals(0, cache.list().length);
    }
}
