package com.cyvirel.x5webview.core.presenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirel.x5webview.core.client.BridgeWebViewClient;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.cyvirel.x5webview.handler.ui.UiHandler;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeImplTest {
    private Activity activity;
    private WebView webView;
    private JSBridgeImpl bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        bridge = new JSBridgeImpl(activity, webView);
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /**
     * The response the page was last sent, from WebViewJavascriptBridge._handleMessageFromObjC(...).
     */
    private JSONObject answer() {
        String script = web().getLastEvaluatedJavascript();
        assertTrue(script.startsWith("WebViewJavascriptBridge._handleMessageFromObjC("));
        return JSON.parseObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
    }

    @Test
    public void aQueuedMessageReachesItsHandlerWhoseCallbackAnswersThePage() {
        BridgeWebViewClient client = new BridgeWebViewClient(bridge, null);
        client.onPageFinished(webView, "https://a.example/");
        assertTrue(web().getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        String[] received = new String[2];
        bridge.registerHandler("ui", new UiHandler());
        bridge.registerHandler("echo", new UiHandler() {
            @Override
            public void handler(BridgeHandlerParam param, String data, CallBackFunction function) {
                received[0] = data;
                received[1] = param.getActivity() == activity ? "activity" : null;
                function.onCallBack("{\"state\":0}");
            }
        });
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // What the page's _fetchQueue() gives back through evaluateJavascript: a JSON string.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"[{\\\"handlerName\\\":\\\"ui\\\",\\\"data\\\":"
                + "{\\\"action\\\":\\\"share\\\"},\\\"callbackId\\\":\\\"cb_1\\\"},{\\\"handlerName\\\":\\\"echo\\\","
                + "\\\"data\\\":{\\\"action\\\":\\\"x\\\"},\\\"callbackId\\\":\\\"cb_2\\\"}]\"");
        assertArrayEquals(new String[]{"{\"action\":\"x\"}", "activity"}, received);
        JSONObject answer = answer();
        assertEquals("cb_2", answer.getString("responseId"));
        assertEquals("{\"state\":0}", answer.getString("responseData"));
    }
}
