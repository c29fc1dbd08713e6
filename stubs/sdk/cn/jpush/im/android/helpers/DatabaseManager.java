// Stand-in for JMessage's DatabaseManager: the SDK's SQLite database with the jpush_task table,
// opened while borrowed and closed when the last borrower releases it.
package cn.jpush.im.android.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;
    private final Context context;
    private final SQLiteOpenHelper helper;
    private int borrowers;

    private DatabaseManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "jpush_im.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table jpush_task (_id integer primary key autoincrement, task_type text, params text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        borrowers++;
        return helper.getWritableDatabase();
    }

    public synchronized void release() {
        if (--borrowers == 0) {
            helper.close();
        }
    }
}
