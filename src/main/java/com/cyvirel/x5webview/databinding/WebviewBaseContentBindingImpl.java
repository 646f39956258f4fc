package com.cyvirel.x5webview.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.cyvirel.x5webview.R;

/**
 * Binding of layout/webview_base_content, the web screen's body. The X5 WebView is added to
 * webContainer in code.
 */
public class WebviewBaseContentBindingImpl extends NoVariableBinding {
    public final ProgressBar progressBar;
    public final FrameLayout webContainer;
    public final View netErrorLayout;

    public WebviewBaseContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        progressBar = root.findViewById(R.id.progress_bar);
        webContainer = root.findViewById(R.id.web_container);
        netErrorLayout = root.findViewById(R.id.net_error_layout);
    }
}
