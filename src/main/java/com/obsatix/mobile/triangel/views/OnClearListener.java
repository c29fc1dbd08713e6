/*
 * Callback that ClearEditText runs after its clear icon empties the text.
 */
package com.obsatix.mobile.triangel.views;

public interface OnClearListener {
    public void onClear();
}
