/*
 * Callback that receives the SelectionRect the selection canvas reports when a touch ends.
 */
package com.lorrerel.screencropquicktile.callbacks;

import com.lorrerel.screencropquicktile.selection.SelectionRect;

public interface ScreenshotAreaListener {

    void onAreaSelected(SelectionRect area);
}
