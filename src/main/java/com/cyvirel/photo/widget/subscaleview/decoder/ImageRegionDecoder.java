package com.cyvirel.photo.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Interface for region decoding classes. {@link #init(Context, Uri)} prepares the decoder and
 * {@link #decodeRegion(Rect, int)} decodes a region of the image.
 */
public interface ImageRegionDecoder {

    /**
     * Prepares the decoder for the uri and returns a non-null Point; decodeRegion is meant to
     * follow it.
     */
    @NonNull
    Point init(Context context, @NonNull Uri uri) throws Exception;

    /**
     * Decodes sRect at the given sample size; the result is never null.
     */
    @NonNull
    Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
