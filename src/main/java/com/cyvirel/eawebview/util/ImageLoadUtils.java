package com.cyvirel.eawebview.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.cyvirel.photo.utils.ImageUtils;

import java.io.File;

/**
 * Saves pictures from the web page into the gallery.
 */
public class ImageLoadUtils {
    /**
     * Written into DCIM under a new name each time; the photo module toasts the outcome.
     */
    public static void onSaveBitmap(Bitmap bitmap, Activity activity) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ImageUtils.getInstance().saveImageToMedia(bitmap, new File(dcim, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
