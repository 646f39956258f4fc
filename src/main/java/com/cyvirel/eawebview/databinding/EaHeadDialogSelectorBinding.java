/*
 * Binding for the picker layout with cancel, take-photo and select-picture text views. Each is
 * looked up by id from the root once, in the constructor. The binding has no variables, so nothing
 * is bound after that.
 */
package com.cyvirel.eawebview.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.cyvirel.eawebview.R;
import com.cyvirel.x5webview.databinding.NoVariableBinding;

/**
 * Binding of layout/ea_head_dialog_selector, the bottom picker's three choices.
 */
public class EaHeadDialogSelectorBinding extends NoVariableBinding {
    public final TextView tvCancel;
    public final TextView tvTakePhoto;
    public final TextView tvSelectPic;

    public EaHeadDialogSelectorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null if the root has no view with that id, and the final field then
        // stays null.
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvTakePhoto = root.findViewById(R.id.tv_take_photo);
        tvSelectPic = root.findViewById(R.id.tv_select_pic);
    }
}
