package com.cyvirel.x5webview.core.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyvirel.common.handler.MainLooper;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.BridgeHandler;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's side of the WebViewJavascriptBridge protocol: the page queues messages
 * {handlerName, data, callbackId} and navigates to wvjbscheme://__WVJB_QUEUE_MESSAGE__; the app
 * fetches the queue, runs each message's handler and answers with {responseId, responseData}.
 */
public class JSBridgeImpl {
    private static final String BRIDGE_JS = "WebViewJavascriptBridge.js";
    private final Activity activity;
    private final WebView webView;
    private final BridgeHandlerParam handlerParam;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public JSBridgeImpl(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.handlerParam = new BridgeHandlerParam(activity);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Injects the bridge script; the script keeps the bridge it finds on a page already.
     */
    public void onPageFinished(WebView webView, String url) {
        try (InputStream in = activity.getAssets().open(BRIDGE_JS)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            webView.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flushJsMessageQueue() {
        webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // _fetchQueue returns a JSON string, which evaluateJavascript hands over quoted.
                handleMessages(JSON.parseObject(value, String.class));
            }
        });
    }

    /**
     * Runs each message of the page's queue (a JSON array) on the handler of its name.
     */
    public void handleMessages(String queueJson) {
        JSONArray messages = JSON.parseArray(queueJson);
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            BridgeHandler handler = handlers.get(message.getString("handlerName"));
            if (handler != null) {
                handler.handler(handlerParam, message.getString("data"), responseTo(message.getString("callbackId")));
            }
        }
    }

    private CallBackFunction responseTo(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                final String script = "WebViewJavascriptBridge._handleMessageFromObjC(" + response.toJSONString() + ")";
                // Handlers may answer from a worker thread; the WebView is driven from the main one.
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, null);
                    }
                });
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BridgeHandler handler : handlers.values()) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void unRegisterHandlers() {
        for (BridgeHandler handler : handlers.values()) {
            try {
                handler.unRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handlers.clear();
    }
}
