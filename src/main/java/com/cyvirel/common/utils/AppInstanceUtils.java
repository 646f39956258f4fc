package com.cyvirel.common.utils;

import android.app.Application;

/**
 * Holds the app's Application, set once when the app starts.
 */
public class AppInstanceUtils {
    public static Application INSTANCE;
}
