package com.cyvirel.photo.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Interface for image decoding classes. {@link #decode(Context, Uri)} must return a loaded
 * bitmap or throw an exception.
 */
public interface ImageDecoder {

    /**
     * Must return a bitmap and never null; a failed decode is reported by throwing.
     */
    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;

}
