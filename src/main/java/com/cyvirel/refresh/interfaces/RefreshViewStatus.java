/*
 * States of the refresh layout; only IDLE lets load-more begin.
 */
package com.cyvirel.refresh.interfaces;

public enum RefreshViewStatus {
    STATUS_IDLE,
    STATUS_PULL_TO_REFRESH,
    STATUS_RELEASE_TO_REFRESH,
    STATUS_REFRESHING,
    STATUS_LOADING
}
