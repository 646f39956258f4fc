package com.cyvirel.x5webview.handler.ui;

import android.content.Intent;

import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.BridgeHandler;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.cyvirel.x5webview.handler.BridgeHandlerParserModel;

/**
 * The "ui" handler: runs the strategy of the message's action. The app's subclass supplies the
 * strategies; this base knows none.
 */
public class UiHandler implements BridgeHandler {
    @Override
    public void handler(BridgeHandlerParam param, String data, CallBackFunction function) {
        BridgeHandlerParserModel parseModel = BridgeHandlerParserModel.parse(data);
        IUiBridgeHandlerStrategy strategy = createUiHandlerStrategy(parseModel.getAction());
        if (strategy != null) {
            strategy.doStrategy(param, parseModel, function);
        }
    }

    public IUiBridgeHandlerStrategy createUiHandlerStrategy(String action) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void unRegister() throws Exception {
    }
}
