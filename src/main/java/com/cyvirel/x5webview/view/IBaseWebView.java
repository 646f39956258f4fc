package com.cyvirel.x5webview.view;

/**
 * The screen that hosts the web view.
 */
public interface IBaseWebView {
    void showProgressBar();

    void showNetErrorLayout();
}
