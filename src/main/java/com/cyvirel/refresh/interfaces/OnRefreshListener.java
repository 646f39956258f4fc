/*
 * Called when a refresh starts, by pull, beginRefresh or first layout.
 */
package com.cyvirel.refresh.interfaces;

public interface OnRefreshListener {

    void onRefresh();
}
