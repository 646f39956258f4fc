package com.cyvirel.x5webview.handler;

/**
 * What a handler answers the page with, serialised with fastjson. state 0 means done.
 */
public class JSCallbackBean {
    public int state;
}
