/*
 * Handles the share bridge call by reading logo and linkUrl from the parsed parameters and opening
 * the share dialog through YDShareUtils.
 */
package com.cyvirel.eawebview.handler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvirel.common.utils.ActivityManager;
import com.cyvirel.eawebview.share.YDShareUtils;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.cyvirel.x5webview.handler.BridgeHandlerParserModel;

public class UiHandlerShareStrategy extends com.cyvirel.x5webview.handler.ui.UiHandlerShareStrategy {
    @Override
    public void doStrategy(BridgeHandlerParam handlerParam, BridgeHandlerParserModel parseModel, CallBackFunction callBackFunction) {
        // Missing params return without calling callBackFunction, so the page gets no reply.
        if (parseModel == null || parseModel.getParamsObj() == null) {
            return;
        }
        Activity activity = ActivityManager.INSTANCE.getCurrentActivity();
        Handler handler = handlerParam.getHandler();
        String logo = parseModel.getParamsObj().getString("logo");
        String linkUrl = parseModel.getParamsObj().getString("linkUrl");
        // Only logo must be non-empty; linkUrl may be null or empty. If logo, handler or activity
        // is missing, nothing is shown and no callback is made.
        if (!TextUtils.isEmpty(logo) && handler != null && activity != null) {
            // Posting moves dialog creation onto the handler's thread, and the callback is handed
            // on so the dialog can answer the page.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new YDShareUtils(activity).show(logo, linkUrl, callBackFunction);
                }
            });
        }
    }
}
