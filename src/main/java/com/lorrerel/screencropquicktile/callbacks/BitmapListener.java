/*
 * Callback interface with a single method that is handed a Bitmap.
 */
package com.lorrerel.screencropquicktile.callbacks;

import android.graphics.Bitmap;

public interface BitmapListener {

    void onBitmap(Bitmap bitmap);
}
