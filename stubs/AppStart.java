// Starts the app here, where Robolectric stands in for the device: launches the launcher screen
// (MainActivity) with the page URL, lets the page's load events run and prints what the screen shows.
// Run: mvn -q test -Dtest=AppStart -Durl=<page URL> [-Dmessages=<bridge queue JSON>] -Dsurefire.failIfNoSpecifiedTests=false
// Robolectric's WebView runs no JavaScript: -Dmessages is the queue the page's bridge script would hand over.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.cyvirel.eawebview.MainActivity;
import com.cyvirel.x5webview.core.presenter.JSBridgeImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseContentBindingImpl;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        String url = System.getProperty("url", "about:blank");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebviewBaseContentBindingImpl screen = DataBindingUtil.getBinding(content.getChildAt(0));
        WebView web = (WebView) screen.webContainer.getChildAt(0);
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        JSBridgeImpl bridge = ReflectionHelpers.getField(activity, "jsBridge");
        Map<String, ?> handlers = ReflectionHelpers.getField(bridge, "handlers");
        System.out.println("screen        : " + activity.getClass().getName());
        System.out.println("loaded url    : " + page.getLastLoadedUrl());
        System.out.println("web client    : " + web.getWebViewClient().getClass().getName());
        StringBuilder names = new StringBuilder();
        handlers.forEach((name, handler) -> names.append(name).append(" -> ").append(handler.getClass().getName()).append("  "));
        System.out.println("bridge        : " + names);
        System.out.println("progress bar  : " + visibility(screen.progressBar));

        // The page's load events, in the order a device's WebView sends them.
        page.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("page loaded   : progress bar " + visibility(screen.progressBar)
                + ", net error " + visibility(screen.netErrorLayout)
                + ", bridge script injected " + (page.getLastEvaluatedJavascript() != null));

        String messages = System.getProperty("messages");
        if (messages != null) {
            bridge.handleMessages(messages);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            StringBuilder texts = new StringBuilder();
            if (dialog != null && dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.println("dialog        : " + (texts.length() > 0 ? texts : "none"));
            String answer = page.getLastEvaluatedJavascript();
            System.out.println("page answered : " + (answer.startsWith("WebViewJavascriptBridge._handleMessageFromObjC") ? answer : "not yet"));
        }
    }

    private static String visibility(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
