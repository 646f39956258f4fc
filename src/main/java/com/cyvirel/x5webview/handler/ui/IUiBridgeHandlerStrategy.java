package com.cyvirel.x5webview.handler.ui;

import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.cyvirel.x5webview.handler.BridgeHandlerParserModel;

/**
 * What the "ui" handler does for one action.
 */
public interface IUiBridgeHandlerStrategy {
    void doStrategy(BridgeHandlerParam handlerParam, BridgeHandlerParserModel parseModel, CallBackFunction callBackFunction);
}
