/*
 * Callback pair that the selection canvas calls when a touch starts and when it ends.
 */
package com.lorrerel.screencropquicktile.callbacks;

public interface TouchListener {

    void onTouchDown();

    void onTouchUp();
}
