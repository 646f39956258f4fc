/*
 * Drives an X5 WebView whose pages talk to native code. It shows progress when a page starts,
 * passes page-finished events to the JS bridge, and decides for each URL whether it goes to the
 * bridge, to another app or to the WebView itself. A 404 on an .html request swaps the page for a
 * network-error layout unless loading has already finished; other errors are reported by
 * reflection to a crash reporter when one is present. Resource requests may be answered from local
 * image files or from an offline cache, and otherwise fall through to default loading. The owner
 * keeps isLoadFinish current through setIsLoadFinish.
 */
package com.cyvirel.x5webview.core.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.cyvirel.common.view.MyToast;
import com.cyvirel.offline.weboffline.utils.WebCacheUtils;
import com.cyvirel.offline.weboffline.websource.InterceptRequestResource;
import com.cyvirel.x5webview.core.Constant;
import com.cyvirel.x5webview.core.ResourceNotFoundException;
import com.cyvirel.x5webview.core.presenter.JSBridgeImpl;
import com.cyvirel.x5webview.handler.image.ImageHandler;
import com.cyvirel.x5webview.view.IBaseWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;

/**
 * 辅助 WebView 处理各种请求及通知的类
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * Must not be null: onPageFinished and the bridge-scheme branch call it without a check.
     */
    protected JSBridgeImpl jsBridge;
    protected boolean isLoadFinish = false;
    /**
     * May be null; every use is guarded, so without it the progress bar and error layout are
     * simply skipped.
     */
    protected IBaseWebView baseWebView;
    /**
     * True only when the offline cache class can be loaded; Class.forName never returns null, so a
     * missing class leaves this at the default false.
     */
    private static boolean hadOffline;
    static {
        try {
            hadOffline = Class.forName("com.cyvirel.offline.weboffline.utils.WebCacheUtils")!=null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public BridgeWebViewClient(JSBridgeImpl jsBridge, IBaseWebView baseWebView) {
        this.jsBridge = jsBridge;
        this.baseWebView = baseWebView;
    }

    /**
     * Rebinds the client to another view owner; passing null turns off the progress and error UI.
     */
    public void setBaseWebView(IBaseWebView baseWebView) {
        this.baseWebView = baseWebView;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (baseWebView != null)
            baseWebView.showProgressBar();
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        jsBridge.onPageFinished(webView, url);
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlLoad) {
        if (!TextUtils.isEmpty(urlLoad)) {
            // Bridge messages arrive as navigations to this scheme and are always consumed, so the
            // WebView never loads them; the queue is flushed only when the marker appears after
            // the start of the URL.
            if (urlLoad.startsWith("wvjbscheme")) {
                if (urlLoad.indexOf("__WVJB_QUEUE_MESSAGE_") > 0)
                    jsBridge.flushJsMessageQueue();
                return true;
            } else {
                try {
                    Uri uri = Uri.parse(urlLoad);
                    // A URL in the app's own scheme is sent to the system as a browsable view
                    // intent. If no activity handles it, the exception is caught below and the URL
                    // falls back to default handling.
                    if (TextUtils.equals(uri.getScheme(), getAppSchema())) {
                        Intent intent = new Intent()
                                .addCategory(Intent.CATEGORY_BROWSABLE)
                                .addCategory(Intent.CATEGORY_DEFAULT)
                                .setAction(Intent.ACTION_VIEW)
                                .setData(uri);
                        webView.getContext().startActivity(intent);
                        return true;
                    } else if (TextUtils.equals(uri.getScheme(), "tel")) {
                        // A tel link opens the dialer with the number filled in; it does not place
                        // the call.
                        webView.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(urlLoad)));
                        return true;
                    } else if (urlLoad.startsWith("weixin://wap/pay?")) {
                        try {
                            Intent webChatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLoad));
                            ActivityCompat.startActivity(webView.getContext(), webChatIntent, null);
                            return true;
                        } catch (Exception e) {
                            // Going back leaves the page that requested the payment app, and the
                            // toast then explains why nothing opened.
                            webView.goBack();
                            MyToast.show("系统检测未安装微信，请先安装微信");
                            return true;
                        }
                    } else if (urlLoad.startsWith("alipays://platformapi/startApp?")) {
                        try {
                            Intent ailPayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLoad));
                            ActivityCompat.startActivity(webView.getContext(), ailPayIntent, null);
                            return true;
                        } catch (Exception e) {
                            MyToast.show("系统检测未安装支付宝，请先安装支付宝");
                            return true;
                        }
                    } else if(urlLoad.startsWith("http") || urlLoad.startsWith("https")){
                        if (!TextUtils.isEmpty(urlLoad)) {
                            return super.shouldOverrideUrlLoading(webView, urlLoad);
                        }else{
                            return true;
                        }
                    } else {
                        // 其他未知协议不交给 WebView 加载
                        return true;
                    }
                } catch (Exception e) {
                    // Any parse or launch failure hands the URL to the WebView's default decision,
                    // so the link is not dropped.
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(webView, urlLoad);
                }
            }
        }
        // An empty or null URL goes straight to the default handling.
        return super.shouldOverrideUrlLoading(webView, urlLoad);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload only delegates; the error-page logic is in the request-based
        // overload below.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a 404 on a URL containing .html counts as a missing page. For example, a 404 on
        // page.html shows the error layout, while a 404 on logo.png or a timeout is only reported.
        if (error != null && error.getErrorCode() == 404 && request != null && request.getUrl().toString().contains(".html")) {
            showError(view, request);
        } else {
            // A null error is reported with code 0.
            reportToBugly(request, null == error ? 0 : error.getErrorCode());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (errorResponse != null && errorResponse.getStatusCode() == 404 && request != null && request.getUrl().toString().contains(".html")) {
            showError(view, request);
        } else {
            reportToBugly(request, null == errorResponse ? 0 : errorResponse.getStatusCode());
        }
    }

    /**
     * Works only when the crash-report class is on the classpath; any reflection failure is
     * printed and ignored, so reporting never interrupts page loading.
     */
    private void reportToBugly(WebResourceRequest request, int statusCode) {
        if (request == null) {
            return;
        }
        try {
            Class<?> crashReportClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
            Method method = crashReportClass.getMethod("postCatchedException", Throwable.class);
            Object crashReport = crashReportClass.newInstance();
            StringBuilder errorSb = new StringBuilder();
            // For status 500 the message starts with errorResponseStatusCode: 500, followed by
            // requestUrl and requestHeader on the next lines.
            errorSb.append("errorResponseStatusCode: " + statusCode + "\n");
            errorSb.append("requestUrl:" + request.getUrl().toString() + "\n");
            errorSb.append("requestHeader:" + request.getRequestHeaders().toString());
            ResourceNotFoundException resNotFoundException = new ResourceNotFoundException(errorSb.toString());
            method.invoke(crashReport, resNotFoundException);
            // The log line is written only after the report call returns without throwing.
            Log.e("WebView error", request.getUrl().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showError(WebView webView, WebResourceRequest request) {
        // 某些情况下强制处理错误页面
        String requestUrlStr = request.getUrl().toString();
        // A request whose URL contains cnzz never replaces the page.
        boolean cnzzFlag = requestUrlStr != null && requestUrlStr.contains("cnzz");
        // Once the owner marks loading as finished, later errors leave the shown page alone.
        // Loading empty HTML first clears the failed content behind the error layout.
        if (baseWebView != null && !isLoadFinish && !cnzzFlag) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            baseWebView.showNetErrorLayout();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every certificate error cancels the load, so no page with a certificate problem is
        // shown.
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

        // Without the offline module, the cache is never consulted.
        if (!hadOffline)return super.shouldInterceptRequest(webView, url);

        InterceptRequestResource interceptRequestResource = WebCacheUtils.getInstance().getmInterceptRequestResource();
        if (interceptRequestResource != null) {

            WebResourceResponse webResourceResponse = interceptRequestResource.onInterceptRequestResource(
                    webView, url);

            // A null from the cache means it has no copy, so the normal load goes ahead.
            if (webResourceResponse == null) {
                return super.shouldInterceptRequest(webView, url);
            }
            return webResourceResponse;
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        Uri requestUri = request.getUrl();
        // Image URLs that carry the handler's protocol prefix are served from the local file
        // recorded for them, before the offline cache is checked.
        if (requestUri.toString().startsWith(ImageHandler.IMG_REQUEST_PROTOCOL)) {
            // 本地图片路径
            String path = Constant.mImgMappings.get(requestUri.toString());
            // An unmapped URL also falls back to default handling.
            if (path == null) return super.shouldInterceptRequest(webView, request);
            File dataFile = new File(path);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(dataFile);
                // Every such file is labelled image/png, whatever its actual format.
                return new WebResourceResponse("image/png", "UTF-8", fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If a mapped path's file is missing, the request falls back to default loading
                // instead of failing.
                return super.shouldInterceptRequest(webView, request);
            }
        }
        if (!hadOffline)return super.shouldInterceptRequest(webView, request);

        InterceptRequestResource interceptRequestResource = WebCacheUtils.getInstance().getmInterceptRequestResource();
        if (interceptRequestResource != null) {

            // Unlike the string overload, this calls the cache's request-based hook with the full
            // request object.
            WebResourceResponse webResourceResponse = interceptRequestResource.shouldInterceptRequest(
                    webView, request);
            if (webResourceResponse == null) {
                return super.shouldInterceptRequest(webView, request);
            }
            return webResourceResponse;
        } else {
            return super.shouldInterceptRequest(webView, request);
        }
    }

    /**
     * Read by showError: once this is true, errors reported afterwards no longer replace the page.
     */
    public void setIsLoadFinish(boolean isLoadFinish) {
        this.isLoadFinish = isLoadFinish;
    }

    /**
     * Returns the scheme that shouldOverrideUrlLoading treats as an app link; a subclass can
     * override it to claim a different scheme.
     */
    public String getAppSchema(){
        return "eabuyer";
    }
}
