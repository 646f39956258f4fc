/*
 * Receives every status passed to setState, repeats of the current one included.
 */
package com.cyvirel.refresh.interfaces;

public interface OnPullEventListener {
  void onPullEvent(RefreshViewStatus status);
}
