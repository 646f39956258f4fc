package com.cyvirel.x5webview.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/webview_base_toolbar.
 */
public class WebviewBaseToolbarBindingImpl extends NoVariableBinding {
    public WebviewBaseToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
