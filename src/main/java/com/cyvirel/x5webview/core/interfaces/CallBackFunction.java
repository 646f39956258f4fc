package com.cyvirel.x5webview.core.interfaces;

/**
 * Answers the page for one bridge message.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
