/*
 * Each call reads the metrics anew from the given context, with no caching, so nothing needs
 * setting up and no state is shared.
 */
package com.lorrerel.screencropquicktile;

import android.content.Context;

/**
 * Screen size in pixels, read from the display metrics of the context's resources.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
