package com.cyvirel.x5webview.handler.ui;

/**
 * The "share" action; the app supplies what sharing does.
 */
public abstract class UiHandlerShareStrategy implements IUiBridgeHandlerStrategy {
}
