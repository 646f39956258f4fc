package com.cyvirel.photo.widget.photoview;

/**
 * Callback when the photo is dragged
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is dragging
     *
     * @param dx The change of the coordinates in the x-direction
     * @param dy The change of the coordinates in the y-direction
     */
    void onDrag(float dx, float dy);
}
