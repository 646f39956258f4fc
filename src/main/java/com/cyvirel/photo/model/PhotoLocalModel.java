/*
 * Queries MediaStore for JPEG and PNG images, newest first, and turns each image file that still
 * exists into a PhotoViewObj. getLocalPhotoList returns only images larger than 10 KB.
 * classifyPhoto files every existing image into an album, whatever its size. getAtlasViewObjList
 * has content only after a scan has run.
 */
package com.cyvirel.photo.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads JPEG and PNG images from MediaStore and groups them into albums named by parent folder.
 * atlasViewObjList keeps growing across calls.
 */
public class PhotoLocalModel {

    private List<AtlasViewObj> atlasViewObjList = new ArrayList<>();


    public List<PhotoViewObj> getLocalPhotoList(Context context) {
        List<PhotoViewObj> photoViewObjList = new ArrayList<>();
        // The selection compares MIME_TYPE with double-quoted literals and sorts by DATE_ADDED
        // descending, so the returned list and each album's data run newest first.
        Cursor cursor =  context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\"" +
                        " or " +
                        MediaStore.Images.Media.MIME_TYPE + "=\"image/png\"",
                null,
                MediaStore.Images.Media.DATE_ADDED + " desc");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The size is read as a string; a null, empty or non-numeric value leaves size
                    // at 0, which then fails the 10 KB filter below.
                    int index_Size = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                    int size = 0;
                    try {
                        if (!TextUtils.isEmpty(cursor.getString(index_Size))) {
                            size = Integer.parseInt(cursor.getString(index_Size));
                        }
                    } catch (NumberFormatException e) {
                        // unparsable size is treated as 0
                    }
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // A row whose file is gone from disk is skipped entirely and appears neither
                    // in the list nor in an album.
                    if (path != null && new File(path).exists()) {
                        PhotoViewObj viewObj = new PhotoViewObj(path, false);
                        // Classified before the size check, so an 8 KB image (8192 bytes, under
                        // 10240) is in its folder's album but not in the returned list.
                        classifyPhoto(path, viewObj);

                        if (size > 10 * 1024) {
                            photoViewObjList.add(viewObj);
                        }

                    }

                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return photoViewObjList;
    }

    /**
     * Looks for an album whose name equals the parent folder name, ignoring case, so "Camera" and
     * "camera" share one album. Otherwise it creates an album with a one-element list. Files with
     * no parent, or an empty parent name, are not filed.
     */
    private void classifyPhoto(String imagePath, PhotoViewObj viewObj) {
        if (imagePath != null) {
            File imgFile = new File(imagePath);
            if (imgFile.exists() && (imgFile.getParentFile() != null)) {
                String parentName = imgFile.getParentFile().getName();
                if ((parentName != null) && (!"".equals(parentName))) {
                    AtlasViewObj atlasViewObj = null;
                    for (AtlasViewObj atlasViewObj_t : atlasViewObjList) {
                        if (parentName.equalsIgnoreCase(atlasViewObj_t.getName())) {
                            atlasViewObj = atlasViewObj_t;
                            break;
                        }
                    }
                    if (atlasViewObj != null) {
                        List<PhotoViewObj> pList = atlasViewObj.getData();
                        if (pList == null) {
                            pList = new ArrayList<>();
                        }
                        pList.add(viewObj);
                    } else {
                        atlasViewObj = new AtlasViewObj();
                        atlasViewObj.setName(parentName);
                        List<PhotoViewObj> pList = new ArrayList<>();
                        pList.add(viewObj);
                        atlasViewObj.setData(pList);
                        atlasViewObjList.add(atlasViewObj);
                    }
                }
            }
        }
    }

    public List<AtlasViewObj> getAtlasViewObjList() {
        return atlasViewObjList;
    }

}
