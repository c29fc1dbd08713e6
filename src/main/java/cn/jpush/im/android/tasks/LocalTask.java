/*
 * Stores pending background tasks in the SQLite table jpush_task, one row per task holding an _id,
 * the task type's name and a params string. Each static method gets the database from the
 * DatabaseManager singleton, runs one statement and then calls release. Reads return rows lowest
 * _id first, and deleteFirst drops the lowest _id, so the table is used oldest-first like a queue.
 * update and isExist match rows by task type rather than by id. IMConfig.context must be set
 * before any call.
 */
package cn.jpush.im.android.tasks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.IMConfig;
import cn.jpush.im.android.common.BackgroundTasks;
import cn.jpush.im.android.common.TaskItem;
import cn.jpush.im.android.helpers.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class LocalTask {
    /**
     * Column names shared by the query, insert and update calls below; they must match the
     * jpush_task schema.
     */
    private static final String ID = "_id";
    private static final String TASK_TYPE = "task_type";
    private static final String PARAMS = "params";
    private int id;
    private BackgroundTasks taskType;
    private String params;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BackgroundTasks getTaskType() {
        return taskType;
    }

    public void setTaskType(BackgroundTasks taskType) {
        this.taskType = taskType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public LocalTask() {
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already be moved onto a
     * row. A null cursor gives a null task.
     */
    private static LocalTask cursorToLocalTask(Cursor cursor) {
        LocalTask task;
        if (cursor == null) {
            task = null;
        } else {
            task = new LocalTask();
            task.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            // Enum valueOf throws IllegalArgumentException when the stored text is not the name of
            // a BackgroundTasks constant.
            task.setTaskType(BackgroundTasks.valueOf(cursor.getString(cursor.getColumnIndex(TASK_TYPE))));
            task.setParams(cursor.getString(cursor.getColumnIndex(PARAMS)));
        }
        return task;
    }


    /**
     * The task's own id is not written, so SQLite assigns _id. Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public static long insert(LocalTask task) {
        SQLiteDatabase db = DatabaseManager.getInstance(IMConfig.context).getDatabase();
        ContentValues cv = new ContentValues();
        // Stored as text and read back with valueOf, so toString must give the enum constant's
        // name.
        cv.put(TASK_TYPE, task.getTaskType().toString());
        cv.put(PARAMS, task.getParams());
        long id = db.insert("jpush_task", null, cv);
        DatabaseManager.getInstance(IMConfig.context).release();
        return id;
    }

    public static List<LocalTask> queryAll() {
        SQLiteDatabase db = DatabaseManager.getInstance(IMConfig.context).getDatabase();

        // Null columns select every column. Ordering by _id ascending puts the lowest id first,
        // the same row deleteFirst removes.
        Cursor cursor = db.query("jpush_task", null, null,
                null, null, null, ID + " asc");
        List<LocalTask> tasks = new ArrayList<LocalTask>();
        // A null or empty cursor gives an empty list, never null.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    LocalTask task = cursorToLocalTask(cursor);
                    tasks.add(task);
                }
            } finally {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(IMConfig.context).release();
        return tasks;
    }

    /**
     * True when at least one row has this type. Only the row count is used; the rows themselves
     * are not read.
     */
    public static boolean isExist(BackgroundTasks type) {
        boolean isExist = false;
        String typeStr = type.toString();
        SQLiteDatabase db = DatabaseManager.getInstance(IMConfig.context).getDatabase();
        Cursor cursor = db.query("jpush_task", null, TASK_TYPE + " = ?", new String[]{typeStr}, null, null, ID + " asc");
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            isExist = false;
        }
        DatabaseManager.getInstance(IMConfig.context).release();
        return isExist;
    }

    /**
     * Replaces params on every row with this task type; the task's id is ignored.
     * True when at least one row was changed.
     */
    public static boolean update(LocalTask task) {
        String taskType = task.getTaskType().toString();
        SQLiteDatabase db = DatabaseManager.getInstance(IMConfig.context).getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PARAMS, task.getParams());
        // The update touches every row whose task_type equals the name, so duplicate rows of one
        // type all receive the same params.
        int rows = db.update("jpush_task", cv, TASK_TYPE + " = ?", new String[]{taskType});
        DatabaseManager.getInstance(IMConfig.context).release();
        return rows > 0;
    }

    /**
     * The subquery picks the single smallest _id. On an empty table nothing is deleted and true is
     * still returned. The finally block runs release after either return.
     */
    public static boolean deleteFirst() {
        SQLiteDatabase db = DatabaseManager.getInstance(IMConfig.context).getDatabase();
        try {
            db.execSQL("delete from jpush_task where _id in (select _id from jpush_task order by _id limit 1)");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            DatabaseManager.getInstance(IMConfig.context).release();
        }

    }

    public static List<TaskItem> LocalTaskToTaskItem(List<LocalTask> tasks) {
        List<TaskItem> items = new ArrayList<TaskItem>();
        for (LocalTask localTask : tasks) {
            BackgroundTasks type = localTask.getTaskType();
            String jsonParams = localTask.getParams();
            TaskItem item = new TaskItem();
            switch (type) {
                case SYNC_MESSAGE:
                    break;
                case SEND_MESSAGE:
                    break;
                default:
            }
        }
        return items;
    }


}
