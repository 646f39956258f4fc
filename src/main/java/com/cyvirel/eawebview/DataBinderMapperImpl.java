/*
 * Creates the binding for this module's one bound layout. getDataBinder checks the layout id, then
 * the root view's tag, and getLayoutId maps that same tag back to the id. Other ids and tags get
 * the base class's null and 0.
 */
package com.cyvirel.eawebview;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvirel.eawebview.databinding.EaHeadDialogSelectorBinding;

/**
 * Maps this module's one bound layout, ea_head_dialog_selector.
 */
public class DataBinderMapperImpl extends com.cyvirel.common.DataBinderMapperImpl {
    private static final String TAG_HEAD_DIALOG_SELECTOR = "layout/ea_head_dialog_selector_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id returns null, meaning this mapper has no binding for it.
        if (layoutId != R.layout.ea_head_dialog_selector) {
            return null;
        }
        Object tag = view.getTag();
        // A root with any other tag, including a null tag, is rejected instead of being bound with
        // the wrong views.
        if (!TAG_HEAD_DIALOG_SELECTOR.equals(tag)) {
            throw new IllegalArgumentException("The tag for ea_head_dialog_selector is invalid. Received: " + tag);
        }
        return new EaHeadDialogSelectorBinding(component, view);
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_HEAD_DIALOG_SELECTOR.equals(tag) ? R.layout.ea_head_dialog_selector : 0;
    }
}
