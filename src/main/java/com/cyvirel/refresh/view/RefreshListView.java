/*
 * ListView with pull-to-refresh and load-more. The list is built from the same XML attributes and
 * reports its scrolling to the base layout's onScroll. Its top and bottom checks gate the pull and
 * load-more gestures.
 */
package com.cyvirel.refresh.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 带下拉刷新的listview
 */
public class RefreshListView extends RefreshAdapterView<ListView> {
  public RefreshListView(Context context) {
    this(context, null);
  }

  public RefreshListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void setupContentView(Context context) {
    mContentView = new ListView(context, attrs);
    // Registering the layout as scroll listener is what lets onScroll start load-more.
    mContentView.setOnScrollListener(this);
  }

  @Override protected boolean isTop() {
    View firstChild = mContentView.getChildAt(0);
    // An empty list counts as being at the top, so it can always be pulled.
    if (null == firstChild) return true;
    return (firstChild.getTop() == 0 && mContentView.getFirstVisiblePosition() == 0);
  }

  // 判断是否到了最底部？
  @Override protected boolean isBottom() {
    if (mContentView.getAdapter() == null) return false;
    // True only when the adapter's last item is visible and the finger is moving up, so a downward
    // drag at the end never starts a load.
    return mContentView != null && mContentView.getAdapter() != null && mContentView.getLastVisiblePosition() == mContentView.getAdapter().getCount() - 1 &&
        mYOffset < 0;
  }

  @Override protected void onRestoreInstanceState(Parcelable state) {
    try {
      super.onRestoreInstanceState(state);
    } catch (Exception e) {
      // 恢复状态出错时忽略
    }
  }
}
