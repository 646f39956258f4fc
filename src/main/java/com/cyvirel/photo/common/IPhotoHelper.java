package com.cyvirel.photo.common;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Camera, album and crop for one Activity.
 */
public interface IPhotoHelper {
    void takePhoto();

    void pickAlbum();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void cropImage(int x, int y, ArrayList<String> pathList, int requestCode);

    void cropImage(int width, int height);

    void cropImageWithRotate(int width, int height);

    ArrayList<String> getImgPath();

    ArrayList<String> getCropImgList();

    void deleteAllCropImage();

    void setMax(int max);

    void clearList();

    String getCacheDir();
}
