/*
 * Routes the "share" bridge action to the local share strategy; any other action, null included,
 * falls back to the parent's choice.
 */
package com.cyvirel.eawebview.handler;

import android.text.TextUtils;

import com.cyvirel.x5webview.handler.ui.IUiBridgeHandlerStrategy;

public class UiHandler extends com.cyvirel.x5webview.handler.ui.UiHandler {
    @Override
    public IUiBridgeHandlerStrategy createUiHandlerStrategy(String action) {
        if (TextUtils.equals(action, "share")) {
            return new UiHandlerShareStrategy();
        } else {
            return super.createUiHandlerStrategy(action);
        }
    }
}
