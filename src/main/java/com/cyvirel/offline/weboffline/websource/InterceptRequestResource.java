/*
 * Maps a requested URL to a file under the root folder, with the host as a folder and the URL path
 * inside it, and returns that file as a response when it can be opened. shouldInterceptRequest
 * only takes the URL from the request and delegates here.
 */
package com.cyvirel.offline.weboffline.websource;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Serves a URL from the offline folder (&lt;root&gt;/&lt;host&gt;/&lt;path&gt;) when the file is there;
 * null sends the request to the network.
 */
public class InterceptRequestResource {
    private final File rootDir;

    public InterceptRequestResource(File rootDir) {
        this.rootDir = rootDir;
    }

    public WebResourceResponse onInterceptRequestResource(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(new File(rootDir, uri.getHost()), uri.getPath());
        try {
            // The MIME type is guessed from the file name, so an unknown extension gives null, and
            // the encoding is always UTF-8. A file that can't be opened returns null, and the
            // request proceeds normally.
            return new WebResourceResponse(URLConnection.guessContentTypeFromName(file.getName()), "UTF-8", new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return onInterceptRequestResource(webView, request.getUrl().toString());
    }
}
