/*
 * Shows a bottom-anchored, full-width dialog with take-photo, pick-photo and cancel buttons, and
 * forwards the first two to a ClickIconListener. onCreate inflates the data-bound layout, installs
 * it as content, then sizes and positions the window and wires the three buttons. Every button
 * dismisses the dialog first; take-photo and pick-photo then call the listener, so setIconListener
 * must have been called before either of them is tapped.
 */
package com.cyvirel.eawebview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.cyvirel.eawebview.R;
import com.cyvirel.eawebview.databinding.EaHeadDialogSelectorBinding;

public class PictureIconDialog extends Dialog {
    /**
     * Replaces any earlier listener; the click handlers read the field only when tapped, so
     * setting it after onCreate still takes effect.
     */
    public void setIconListener(ClickIconListener iconListener) {
        this.iconListener = iconListener;
    }

    public interface ClickIconListener {
        void onClickTakePhoto();

        void onClickSelectPhoto();
    }

    private ClickIconListener iconListener;

    public PictureIconDialog(@NonNull Context context) {
        // The DialogStyle theme is fixed at construction, before onCreate builds the window
        // content.
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent and false leaves sizing to the window, which setAttributes
        // then sets.
        EaHeadDialogSelectorBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.ea_head_dialog_selector, null, false);
        setContentView(inflate.getRoot());
        setAttributes();
        addEvents(inflate);
    }

    private void addEvents(EaHeadDialogSelectorBinding inflate) {
        inflate.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inflate.tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                iconListener.onClickTakePhoto();
            }
        });
        inflate.tvSelectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                iconListener.onClickSelectPhoto();
            }
        });
    }

    //设置dialog属性
    private void setAttributes() {
        // With no window, the theme's default size, position and animation stay in place.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        //显示的位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.DialogStyle_BottomAnimation);
        //去掉内边距
        View decorView = window.getDecorView();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // instead of stopping at the theme's inset.
        decorView.setPadding(0, 0, 0, 0);

        //设置属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.65 darkens the screen behind
        // the sheet heavily.
        attributes.dimAmount = 0.65f;
        window.setAttributes(attributes);
    }
}
