/*
 * Robolectric tests for BridgeWebViewClient, which the tests drive by calling its callbacks
 * directly; results are read from the WebView's Robolectric shadow, started intents and toasts.
 * The test class is itself the IBaseWebView the client reports to, so requests for the error
 * layout are counted in a field. Bridge messages go from the page's queue to a registered handler,
 * and the handler's reply comes back as a _handleMessageFromObjC script that answer() parses. The
 * static image mapping table and ImageHandler.UPLOAD_URL are shared across tests and are reset
 * after use.
 */
package com.cyvirel.x5webview.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirel.eawebview.handler.ImageHandler;
import com.cyvirel.photo.common.PhotoHelper;
import com.cyvirel.x5webview.core.client.BridgeWebViewClient;
import com.cyvirel.x5webview.core.interfaces.CallBackFunction;
import com.cyvirel.x5webview.core.presenter.JSBridgeImpl;
import com.cyvirel.x5webview.handler.BridgeHandlerParam;
import com.cyvirel.x5webview.handler.JSCallbackBean;
import com.cyvirel.x5webview.handler.ui.UiHandler;
import com.cyvirel.x5webview.view.IBaseWebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewClientTest implements IBaseWebView {
    private Activity activity;
    private WebView webView;
    private JSBridgeImpl bridge;
    private BridgeWebViewClient client;
    /**
     * Counts showNetErrorLayout calls; the 404 test expects exactly one across all its cases.
     */
    private int errorLayouts;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        bridge = new JSBridgeImpl(activity, webView);
        client = new BridgeWebViewClient(bridge, this);
    }

    @After
    public void tearDown() {
        // mImgMappings is static, so without this a mapping put by one test would still be served
        // in the next.
        Constant.mImgMappings.clear();
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void showNetErrorLayout() {
        errorLayouts++;
    }

    private ShadowWebView web() {
        // The cast requires getView() to return a system WebView, whose shadow records loaded
        // data, evaluated scripts and goBack calls.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /**
     * Proxy answers getUrl with the parsed URL and every "is..." method with false, because a null
     * there could not be unboxed to boolean; all other methods give null.
     */
    static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().startsWith("is") ? false : null);
    }

    private static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        };
    }

    @Test
    public void routesEachKindOfUrl() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals("WebViewJavascriptBridge._fetchQueue()", web().getLastEvaluatedJavascript());
        assertTrue(client.shouldOverrideUrlLoading(webView, "eabuyer://order?id=1"));
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // next URL started.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("eabuyer://order?id=1", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // Plain http(s) pages give false, so the WebView loads them itself; other schemes such as
        // ftp are consumed but start nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://a.example/p.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "ftp://a.example/p"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payLinksWithoutTheirAppToastAndAreConsumed() {
        // Makes Robolectric throw ActivityNotFoundException for intents that no installed activity
        // resolves, the case that should end in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        web().setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        assertEquals("系统检测未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, web().getGoBackInvocations());
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startApp?appId=1"));
        assertEquals("系统检测未安装支付宝，请先安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void only404OfHtmlBeforeLoadFinishShowsTheErrorLayout() {
        // A 404 for an .html request before loading finished shows the error layout and replaces
        // the page with empty data.
        client.onReceivedError(webView, request("https://a.example/p.html"), error(404));
        assertEquals(1, errorLayouts);
        assertEquals("", web().getLastLoadDataWithBaseURL().data);
        // None of the next four cases raise the count: a 404 through onReceivedHttpError, a 500, a
        // 404 for a .png, and a 404 after setIsLoadFinish(true).
        client.onReceivedHttpError(webView, request("https://cnzz.example/s.html"),
                new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        client.onReceivedError(webView, request("https://a.example/p.html"), error(500));
        client.onReceivedError(webView, request("https://a.example/p.png"), error(404));
        client.setIsLoadFinish(true);
        client.onReceivedError(webView, request("https://a.example/p.html"), error(404));
        assertEquals(1, errorLayouts);

        // SSL errors are refused; the error argument is null, so the test expects cancel to be
        // reached without reading it.
        boolean[] cancelled = {false};
        client.onReceivedSslError(webView, new SslErrorHandler() {
            public void proceed() { }
            public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void servesMappedImagesAndOfflineFiles() throws Exception {
        File png = new File(activity.getCacheDir(), "p.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // Image requests are looked up by their full URL string, and the mapped file is streamed
        // back as image/png.
        Constant.mImgMappings.put(ImageHandler.IMG_REQUEST_PROTOCOL + "p", png.getPath());
        WebResourceResponse image = client.shouldInterceptRequest(webView, request(ImageHandler.IMG_REQUEST_PROTOCOL + "p"));
        assertEquals("image/png", image.getMimeType());
        assertArrayEquals(new byte[]{1, 2, 3}, image.getData().readAllBytes());
        assertNull(client.shouldInterceptRequest(webView, request(ImageHandler.IMG_REQUEST_PROTOCOL + "unmapped")));

        File page = new File(activity.getFilesDir(), "weboffline/a.example/m/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<p>offline</p>".getBytes());
        WebResourceResponse offline = client.shouldInterceptRequest(webView, request("https://a.example/m/index.html"));
        assertEquals("text/html", offline.getMimeType());
        assertEquals("<p>offline</p>", new String(offline.getData().readAllBytes()));
        assertNotNull(client.shouldInterceptRequest(webView, "https://a.example/m/index.html"));
        assertNull(client.shouldInterceptRequest(webView, request("https://a.example/m/other.html")));
    }

    // The response last sent to the page
    private JSONObject answer() {
        // Parses everything between the first '(' and the last character, so the script must be a
        // single call whose one argument is a JSON object.
        String script = web().getLastEvaluatedJavascript();
        assertTrue(script.startsWith("WebViewJavascriptBridge._handleMessageFromObjC("));
        return JSON.parseObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
    }

    @Test
    public void queuedMessageReachesItsHandlerAndAnswersThePage() {
        // Finishing a page load injects the script that defines window.WebViewJavascriptBridge.
        client.onPageFinished(webView, "https://a.example/");
        assertTrue(web().getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        String[] received = new String[1];
        bridge.registerHandler("echo", new UiHandler() {
            @Override
            public void handler(BridgeHandlerParam param, String data, CallBackFunction function) {
                received[0] = data;
                function.onCallBack("{\"state\":0}");
            }
        });
        client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // What the page's _fetchQueue() gives back through evaluateJavascript: a JSON string.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("\"[{\\\"handlerName\\\":\\\"echo\\\","
                + "\\\"data\\\":{\\\"action\\\":\\\"x\\\"},\\\"callbackId\\\":\\\"cb_2\\\"}]\"");
        // The message's data object reaches the handler as its JSON text, and the handler's reply
        // string comes back unchanged as responseData under the request's callbackId.
        assertEquals("{\"action\":\"x\"}", received[0]);
        JSONObject answer = answer();
        assertEquals("cb_2", answer.getString("responseId"));
        assertEquals("{\"state\":0}", answer.getString("responseData"));
    }

    @Test
    public void imageHandlerUploadsAlbumPhotosAndAnswers() throws Exception {
        ImageHandler handler = new ImageHandler();
        String uploadUrl = ImageHandler.UPLOAD_URL;
        // Port 0 lets the system pick a free port; url() reports the port actually bound.
        UploadServer server = new UploadServer(0);
        try {
            bridge.registerHandler("image", handler);
            // handleMessages takes the queue JSON as is, without the string wrapping that
            // evaluateJavascript adds.
            bridge.handleMessages("[{\"handlerName\":\"image\",\"data\":{\"params\":{\"count\":2}},\"callbackId\":\"cb_3\"}]");
            assertTrue(handler.pictureIconDialog.isShowing());
            File photo = new File(activity.getCacheDir(), "a.jpg");
            Files.write(photo.toPath(), new byte[]{7, 8, 9});
            Intent album = new Intent().putStringArrayListExtra("data", new ArrayList<>(List.of(photo.getPath())));

            // Set just before the album result, so the upload that onActivityResult starts goes to
            // the local server.
            ImageHandler.UPLOAD_URL = server.url("/upload");
            bridge.onActivityResult(PhotoHelper.PICK_REQUEST, Activity.RESULT_OK, album);
            JSCallbackBean.Image image = awaitAnswer(0).images.get(0);
            // The picked file gets a local image URL mapped to its path, which
            // shouldInterceptRequest can later serve, while the server's reply becomes image.url.
            assertTrue(image.localUrl.startsWith(ImageHandler.IMG_REQUEST_PROTOCOL));
            assertEquals(photo.getPath(), Constant.mImgMappings.get(image.localUrl));
            assertEquals(server.url("/files/0"), image.url);
            assertArrayEquals(new byte[]{7, 8, 9}, server.files.get(0));

            // The server has no /missing context and answers 404, so the upload fails and the page
            // gets state 1 with no images.
            ImageHandler.UPLOAD_URL = server.url("/missing");
            bridge.onActivityResult(PhotoHelper.PICK_REQUEST, Activity.RESULT_OK, album);
            assertNull(awaitAnswer(1).images);
            bridge.unRegisterHandlers();
            assertFalse(handler.pictureIconDialog.isShowing());
        } finally {
            server.stop();
            // Restores the static address for later tests even when an assertion above fails.
            ImageHandler.UPLOAD_URL = uploadUrl;
        }
    }

    private JSCallbackBean awaitAnswer(int state) throws InterruptedException {
        String before = String.valueOf(web().getLastEvaluatedJavascript());
        // Polls up to 250 times at 20 ms (about 5 seconds), idling the main looper each time,
        // until the last evaluated script changes.
        for (int i = 0; i < 250 && before.equals(String.valueOf(web().getLastEvaluatedJavascript())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Both uploads answer the same message, so both carry cb_3; if no new answer came in time,
        // the earlier one is checked, and a call expecting state 1 fails on state 0.
        assertEquals("cb_3", answer().getString("responseId"));
        JSCallbackBean bean = JSON.parseObject(answer().getString("responseData"), JSCallbackBean.class);
        assertEquals(state, bean.state);
        return bean;
    }
}
