package com.cyvirel.x5webview.handler;

import android.content.Intent;

import com.cyvirel.x5webview.core.interfaces.CallBackFunction;

/**
 * Serves the bridge messages sent to one handler name.
 */
public interface BridgeHandler {
    void handler(BridgeHandlerParam param, String data, CallBackFunction function);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void unRegister() throws Exception;
}
