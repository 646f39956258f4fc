package com.cyvirel.eawebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvirel.photo.LegacyMediaStore;
import com.cyvirel.photo.activity.PhotoSelectActivity;
import com.cyvirel.x5webview.core.client.BridgeWebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String URL = "http://127.0.0.1/index.html";
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private ShadowWebView page;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(URL))).setup();
        activity = controller.get();
        web = (WebView) activity.binding.webContainer.getChildAt(0);
        page = shadowOf((android.webkit.WebView) web.getView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String handlerName, String data) {
        activity.jsBridge.handleMessages("[{\"handlerName\":\"" + handlerName + "\",\"data\":" + data + ",\"callbackId\":\"cb1\"}]");
        idle();
    }

    /** The state the page was last answered with, on its message's callback id. */
    private int answeredState() {
        String js = page.getLastEvaluatedJavascript();
        JSONObject response = JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("cb1", response.getString("responseId"));
        return JSON.parseObject(response.getString("responseData")).getIntValue("state");
    }

    private Dialog share(String logo, String linkUrl) {
        send("ui", "{\"action\":\"share\",\"params\":{\"logo\":\"" + logo + "\",\"linkUrl\":\"" + linkUrl + "\"}}");
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog sheet, int position) {
        GridView grid = sheet.findViewById(R.id.share_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void startLoadsTheUrlWithTheClientAndShowsProgressErrorAndOfflinePages() throws Exception {
        assertEquals(URL, page.getLastLoadedUrl());
        BridgeWebViewClient client = (BridgeWebViewClient) web.getWebViewClient();
        // The load events of a page: the bar shows on start and goes at 100; the bridge script is injected.
        page.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(URL);
        idle();
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
        assertTrue(page.getLastEvaluatedJavascript().contains("WebViewJavascriptBridge"));
        client.onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());

        assertEquals(View.GONE, activity.binding.netErrorLayout.getVisibility());
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(URL));
        WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", null);
        notFound.setStatusCodeAndReasonPhrase(404, "Not Found");
        client.onReceivedHttpError(web, request, notFound);
        assertEquals(View.VISIBLE, activity.binding.netErrorLayout.getVisibility());

        // The app's offline cache serves a page it holds.
        File offline = new File(activity.getFilesDir(), "weboffline/127.0.0.1/index.html");
        offline.getParentFile().mkdirs();
        Files.write(offline.toPath(), "<p>offline</p>".getBytes());
        assertEquals("<p>offline</p>", new String(client.shouldInterceptRequest(web, URL).getData().readAllBytes()));
    }

    @Test
    public void shareMessageOpensTheSheetOfFourItemsAndNothingWithoutLogo() {
        assertNull(share("", URL));
        GridView grid = share(PNG, URL).findViewById(R.id.share_grid);
        assertEquals(4, grid.getNumColumns());
        String[] titles = {"微信", "朋友圈", "复制链接", "保存图片"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
    }

    @Test
    public void wechatWithoutWechatToastsAndAnswersDone() {
        Dialog sheet = share(PNG, URL);
        tap(sheet, 0);
        assertFalse(sheet.isShowing());
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answeredState());
    }

    @Test
    public void copyLinkCopiesTheLinkElseTheLogo() {
        tap(share(PNG, URL), 2);
        assertEquals(URL, clipboard());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        tap(share(PNG, ""), 2);
        assertEquals(PNG, clipboard());
    }

    @Test
    public void savePictureWritesThePngIntoTheGallery() throws Exception {
        LegacyMediaStore media = LegacyMediaStore.install();
        tap(share(PNG, ""), 3);
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File saved = new File(media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void cancelAnswersNotDone() {
        Dialog sheet = share(PNG, URL);
        sheet.findViewById(R.id.share_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertNotEquals(0, answeredState());
    }

    @Test
    public void imageMessageOpensThePickerAndSelectReachesThePhotoScreen() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        send("image", "{\"params\":{\"count\":3}}");
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_select_pic).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("max", 0));
        // Leaving the screen unregisters the handlers, which closes a picker still open.
        send("image", "{\"params\":{\"count\":1}}");
        picker = ShadowDialog.getLatestDialog();
        controller.destroy();
        assertFalse(picker.isShowing());
    }
}
