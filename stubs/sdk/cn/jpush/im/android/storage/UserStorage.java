// Stand-in for JMessage's UserStorage: the users logged in on this device, by uid, kept in memory.
package cn.jpush.im.android.storage;

import java.util.HashMap;
import java.util.Map;

public class UserStorage {
    public static final Map<Long, String> users = new HashMap<Long, String>();

    public static void insertUser(long uid, String username) {
        users.put(uid, username);
    }

    public static String queryUsername(long uid) {
        return users.get(uid);
    }

    public static void deleteUser(long uid) {
        users.remove(uid);
    }
}
