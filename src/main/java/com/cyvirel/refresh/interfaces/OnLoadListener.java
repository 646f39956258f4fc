/*
 * Load-more callback; returning true shows the footer and enters loading.
 */
package com.cyvirel.refresh.interfaces;

public interface OnLoadListener {
  boolean onLoadMore();
}
