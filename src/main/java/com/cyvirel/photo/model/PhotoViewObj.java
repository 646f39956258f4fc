package com.cyvirel.photo.model;

/**
 * One local photo: its file path and whether it is selected.
 */
public class PhotoViewObj {
    private String path;
    private boolean selected;

    public PhotoViewObj(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
