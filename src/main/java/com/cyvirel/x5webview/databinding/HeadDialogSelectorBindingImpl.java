package com.cyvirel.x5webview.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/head_dialog_selector.
 */
public class HeadDialogSelectorBindingImpl extends NoVariableBinding {
    public HeadDialogSelectorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
