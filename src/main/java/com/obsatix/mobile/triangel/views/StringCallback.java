/*
 * Callback interface that receives one String result through onResult.
 */
package com.obsatix.mobile.triangel.views;

public interface StringCallback {
    public void onResult(String s);
}
