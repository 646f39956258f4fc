package com.cyvirel.x5webview.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constant {
    /**
     * Local-image URL (ImageHandler.IMG_REQUEST_PROTOCOL prefix) to the path of its file.
     */
    public static final Map<String, String> mImgMappings = new ConcurrentHashMap<>();
}
