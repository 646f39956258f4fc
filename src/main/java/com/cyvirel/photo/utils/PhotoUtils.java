package com.cyvirel.photo.utils;

import android.app.Activity;

import com.cyvirel.photo.common.PhotoHelper;

/**
 * A PhotoHelper that picks up to count photos. The one made current is where the result of its
 * camera or album is read back (getCurrent).
 */
public class PhotoUtils extends PhotoHelper {
    private static PhotoUtils current;

    public PhotoUtils(Activity activity, int count, boolean makeCurrent) {
        super(activity);
        setMax(count);
        if (makeCurrent) {
            current = this;
        }
    }

    public static PhotoUtils getCurrent() {
        return current;
    }
}
