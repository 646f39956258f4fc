package com.cyvirel.x5webview.core;

/**
 * A page resource that failed to load, as reported to the crash service.
 */
public class ResourceNotFoundException extends Exception {
    public ResourceNotFoundException(String message) {
        super(message);
    }
}
