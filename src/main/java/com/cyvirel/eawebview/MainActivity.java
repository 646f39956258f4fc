/*
 * Hosts a WebView created in code inside the bound layout's container, wires a JS bridge with
 * handlers named "ui" and "image", and loads the Intent's data string. The bridge's WebViewClient
 * reports back through the IBaseWebView methods to show the progress bar or the network error
 * layout. The chrome client hides the bar at full progress. Activity results are passed on to the
 * bridge, and on destroy the handlers and the WeChat share manager are released.
 */
package com.cyvirel.eawebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.cyvirel.eawebview.handler.ImageHandler;
import com.cyvirel.eawebview.handler.UiHandler;
import com.cyvirel.eawebview.share.WechatShareManager;
import com.cyvirel.x5webview.R;
import com.cyvirel.x5webview.core.client.BridgeWebViewClient;
import com.cyvirel.x5webview.core.presenter.JSBridgeImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseContentBindingImpl;
import com.cyvirel.x5webview.view.IBaseWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The launcher screen: an X5 WebView with the JS bridge and the app's "ui" and "image" handlers.
 * It loads the URL given as the Intent's data.
 */
public class MainActivity extends Activity implements IBaseWebView {
    WebviewBaseContentBindingImpl binding;
    JSBridgeImpl jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.webview_base_content);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        binding.webContainer.addView(webView);
        // The bridge is built and given its handlers before the WebViewClient that takes it, and
        // before any URL is loaded.
        jsBridge = new JSBridgeImpl(this, webView);
        jsBridge.registerHandler("ui", new UiHandler());
        jsBridge.registerHandler("image", new ImageHandler());
        webView.setWebViewClient(new BridgeWebViewClient(jsBridge, this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only exactly 100 hides the bar. showProgressBar makes it visible again when the
                // client asks for it.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(getIntent().getDataString());
    }

    @Override
    public void showProgressBar() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorLayout() {
        binding.netErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the bridge's handlers reach them only through this
        // forwarding.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Handlers are unregistered before super.onDestroy, while the activity is still whole.
        jsBridge.unRegisterHandlers();
        WechatShareManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
