package com.cyvirel.photo.model;

import java.util.List;

/**
 * One album: the name of the folder and the photos in it.
 */
public class AtlasViewObj {
    private String name;
    private List<PhotoViewObj> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PhotoViewObj> getData() {
        return data;
    }

    public void setData(List<PhotoViewObj> data) {
        this.data = data;
    }
}
