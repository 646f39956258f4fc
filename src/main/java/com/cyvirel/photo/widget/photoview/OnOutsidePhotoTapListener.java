package com.cyvirel.photo.widget.photoview;

import android.widget.ImageView;

/**
 * Callback when the user tapped outside of the photo.
 */
public interface OnOutsidePhotoTapListener {

  /**
   * @param view - View the user tapped.
   */
  void onOutsidePhotoTap(ImageView view);
}
