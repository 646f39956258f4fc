package com.cyvirel.mvp;

/**
 * This module has no bound layouts in the app, so it maps none.
 */
public class DataBinderMapperImpl extends com.cyvirel.common.DataBinderMapperImpl {
}
