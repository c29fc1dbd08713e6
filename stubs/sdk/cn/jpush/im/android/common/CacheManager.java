// Stand-in for JMessage's CacheManager: drops what the SDK caches in memory, the image upload token.
package cn.jpush.im.android.common;

import cn.jpush.im.android.IMConfig;

public class CacheManager {

    public static void clear() {
        IMConfig.imageUploadToken = null;
    }
}
