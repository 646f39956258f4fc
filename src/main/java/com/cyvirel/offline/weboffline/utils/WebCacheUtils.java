package com.cyvirel.offline.weboffline.utils;

import android.content.Context;

import com.cyvirel.offline.weboffline.websource.InterceptRequestResource;

import java.io.File;

/**
 * Holds the offline cache of web pages, set up once when the app starts.
 */
public class WebCacheUtils {
    private static final WebCacheUtils INSTANCE = new WebCacheUtils();
    private InterceptRequestResource mInterceptRequestResource;

    public static WebCacheUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The cache serves the files under the app's files dir, weboffline/&lt;host&gt;/&lt;path&gt;.
     */
    public void init(Context context) {
        mInterceptRequestResource = new InterceptRequestResource(new File(context.getFilesDir(), "weboffline"));
    }

    public InterceptRequestResource getmInterceptRequestResource() {
        return mInterceptRequestResource;
    }
}
