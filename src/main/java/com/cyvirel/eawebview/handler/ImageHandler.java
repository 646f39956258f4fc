/*
 * Swaps the parent image handler's chooser for ImageHandlerPictureIconDialog, and sets the
 * inherited upload URL once when the class loads.
 */
package com.cyvirel.eawebview.handler;

public class ImageHandler extends com.cyvirel.x5webview.handler.image.ImageHandler {
    public ImageHandlerPictureIconDialog pictureIconDialog;

    static {
        UPLOAD_URL = "https://files.example/cp/attachment/fileupload.json";
    }

    @Override
    public void showChooseView() {
        // Builds a new dialog with the parent's count on every call, and only while the activity
        // is alive.
        if (mActivity != null && !mActivity.isFinishing()) {
            pictureIconDialog = new ImageHandlerPictureIconDialog(mActivity, count);
            pictureIconDialog.show();
        }
    }

    @Override
    public void unRegister() throws Exception {
        super.unRegister();
        // Dismisses the most recently created dialog so it doesn't outlive the handler.
        if (pictureIconDialog != null) {
            pictureIconDialog.dismiss();
        }
    }
}
