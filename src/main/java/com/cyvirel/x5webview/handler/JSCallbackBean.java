package com.cyvirel.x5webview.handler;

import java.util.List;

/**
 * What a handler answers the page with, serialised with fastjson. state 0 means done.
 */
public class JSCallbackBean {
    public int state;
    /**
     * The image handler's photos, each with its local URL and its uploaded URL.
     */
    public List<Image> images;

    public static class Image {
        public String localUrl;
        public String url;
    }
}
