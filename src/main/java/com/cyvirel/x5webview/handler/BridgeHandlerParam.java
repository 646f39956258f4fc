package com.cyvirel.x5webview.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What a bridge handler gets beside the message data: the screen's Activity and a Handler on the
 * main thread.
 */
public class BridgeHandlerParam {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BridgeHandlerParam(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }
}
