/*
 * Gives each bindable property name a fixed integer id, and the binder mapper's reverse lookup
 * maps these same numbers back to their names.
 */
package com.cyvirel.x5webview;

public class BR {
  public static final int _all = 0;

  public static final int cancelBtnVisible = 3;

  public static final int confirmBackground = 5;

  public static final int confirmTextColor = 4;

  public static final int content = 6;

  public static final int eventHandler = 2;

  public static final int viewModel = 1;
}
