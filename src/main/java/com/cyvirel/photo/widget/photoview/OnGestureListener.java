/*
 * Package-private callbacks for drag deltas, fling velocities and scale factors with focus.
 */
package com.cyvirel.photo.widget.photoview;

interface OnGestureListener {

  void onDrag(float dx, float dy);

  void onFling(float startX, float startY, float velocityX, float velocityY);

  void onScale(float scaleFactor, float focusX, float focusY);
}
