package com.cyvirel.x5webview.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/webview_base_fragment.
 */
public class WebviewBaseFragmentBindingImpl extends NoVariableBinding {
    public WebviewBaseFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
