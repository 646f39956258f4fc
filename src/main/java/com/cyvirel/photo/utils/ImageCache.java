package com.cyvirel.photo.utils;

/**
 * The type of the photo module's bitmap caches. No caller goes through it yet, so it declares no
 * member of its own.
 */
public interface ImageCache {
}
