/*
 * Callback receiving a fling's start and end events and its velocities.
 */
package com.cyvirel.photo.widget.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
