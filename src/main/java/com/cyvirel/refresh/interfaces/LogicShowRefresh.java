/*
 * Holds a refresh request made before the first layout: whether to show the refreshing header, and
 * whether that refresh has already been started. RefreshLayoutBase.onLayout sets the second flag
 * so the refresh starts once only.
 */
package com.cyvirel.refresh.interfaces;

public class LogicShowRefresh {
  private boolean isShowRefresh;  //是否需要进入下拉刷新
  private boolean isShowRefreshCalled; //是否已经调用了刷新

  public LogicShowRefresh() {

  }

  public LogicShowRefresh(boolean isShowRefresh, boolean isShowRefreshCalled) {
    this.isShowRefresh = isShowRefresh;
    this.isShowRefreshCalled = isShowRefreshCalled;
  }

  public boolean isShowRefresh() {
    return isShowRefresh;
  }

  public void setIsShowRefresh(boolean isShowRefresh) {
    this.isShowRefresh = isShowRefresh;
  }

  public boolean isShowRefreshCalled() {
    return isShowRefreshCalled;
  }

  public void setIsShowRefreshCalled(boolean isShowRefreshCalled) {
    this.isShowRefreshCalled = isShowRefreshCalled;
  }

}
