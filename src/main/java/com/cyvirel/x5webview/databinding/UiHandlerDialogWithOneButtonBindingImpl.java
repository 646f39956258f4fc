package com.cyvirel.x5webview.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/ui_handler_dialog_with_one_button.
 */
public class UiHandlerDialogWithOneButtonBindingImpl extends NoVariableBinding {
    public UiHandlerDialogWithOneButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
