// Stand-in for Umeng's UmengDialogButtonListener: the button pressed in the update dialog, as an
// UpdateStatus.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
