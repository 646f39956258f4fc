/*
 * Binds PictureIconDialog's two photo actions to a PhotoUtils helper: take-photo calls takePhoto
 * and pick-photo calls pickAlbum.
 */
package com.cyvirel.eawebview.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyvirel.eawebview.dialog.PictureIconDialog;
import com.cyvirel.photo.utils.PhotoUtils;

public class ImageHandlerPictureIconDialog extends PictureIconDialog {
    // 拍照类
    private PhotoUtils photoHelper;

    public ImageHandlerPictureIconDialog(@NonNull Context context, int count) {
        super(context);
        // The context is cast to Activity, so any other context throws ClassCastException here.
        photoHelper = new PhotoUtils((Activity) context, count, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate has wired the buttons, which works because the handlers look up
        // the listener only when tapped.
        setIconListener(new ClickIconListener() {
            @Override
            public void onClickTakePhoto() {
                photoHelper.takePhoto();
            }

            @Override
            public void onClickSelectPhoto() {
                photoHelper.pickAlbum();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The helper's list is cleared on every showing, after the window is up.
        photoHelper.clearList();
    }
}
