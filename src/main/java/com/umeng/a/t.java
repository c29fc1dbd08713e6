/*
 * Callback for s.a(t): a and c bracket the pass, and true from b deletes that file.
 */
package com.umeng.a;

import java.io.File;

public interface t {

    public void a(File dir);
    public boolean b (File file);
    public void c(File dir);

}
