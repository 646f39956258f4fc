package com.cyvirel.permission;

/**
 * This module has no bound layouts in the app, so it maps none.
 */
public class DataBinderMapperImpl extends com.cyvirel.common.DataBinderMapperImpl {
}
