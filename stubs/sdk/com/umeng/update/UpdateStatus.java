// Stand-in for Umeng's UpdateStatus: the update check's results (Yes, No) and the update dialog's
// buttons (Update, NotNow) that the stand-in answers with.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
    public static final int Update = 5;
    public static final int NotNow = 7;
}
