package com.cyvirel.common.view;

import android.widget.Toast;

import com.cyvirel.common.handler.MainLooper;
import com.cyvirel.common.utils.AppInstanceUtils;

/**
 * A short toast on the app context, from any thread.
 */
public class MyToast {
    public static void show(final String text) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppInstanceUtils.INSTANCE, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
