/*
 * Writes images to files on background threads and registers them with the media store. Each save
 * method starts a new cached thread pool, writes destFile, and on success calls addToMedia. That
 * method inserts a MediaStore row, broadcasts a media scan and shows a success toast; an exception
 * shows a failure toast instead. Toasts are posted through MainLooper because the writes run off
 * the main thread. downloadImageUseGlide fetches a URL through Glide and copies the downloaded
 * file into the public DCIM folder.
 */
package com.cyvirel.photo.utils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvirel.common.handler.MainLooper;
import com.cyvirel.common.utils.AppInstanceUtils;
import com.cyvirel.common.view.MyToast;
import com.cyvirel.permission.interfaces.EAPermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

public class ImageUtils {

    /**
     * Returns a new instance on every call; the class holds no fields, so any instance behaves the
     * same.
     */
    public static ImageUtils getInstance() {
        return new ImageUtils();
    }

    @EAPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveImageToMedia(final File imageFile, final File destFile) {
        // Returns at once; the caller learns the outcome only from the toast shown when the pool
        // thread finishes.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is;
                BufferedInputStream bin;
                FileOutputStream fout;
                BufferedOutputStream bout;
                try {
                    is = new FileInputStream(imageFile);
                    bin = new BufferedInputStream(is);
                    fout = new FileOutputStream(destFile);
                    bout = new BufferedOutputStream(fout);
                    // Copies in 2048-byte chunks until read returns -1, so a file of any size is
                    // never held whole in memory.
                    byte[] b = new byte[2048];
                    int len = -1;
                    while ((len = bin.read(b)) != -1) {
                        bout.write(b, 0, len);
                    }
                    // Closing bout flushes its last buffered bytes, so this must happen before
                    // addToMedia or the scan could see an incomplete file.
                    bin.close();
                    bout.close();
                    is.close();
                    fout.close();
                    addToMedia(destFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
            }
        });
    }

    /**
     * Does nothing when the URL is empty or the context is null.
     */
    public void downloadImageUseGlide(final Context context, final String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && context != null) {
            Glide.with(context).downloadOnly().load(imgUrl).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    String imageName;
                    // Keeps a .png or .gif ending from the URL and otherwise uses .jpg, named by
                    // the current millisecond, e.g. a .gif URL at 12345 ms becomes 12345.gif.
                    if (imgUrl.endsWith(".png"))
                        imageName = System.currentTimeMillis() + ".png";
                    else if (imgUrl.endsWith(".gif"))
                        imageName = System.currentTimeMillis() + ".gif";
                    else
                        imageName = System.currentTimeMillis() + ".jpg";

                    // The downloaded file is copied, not moved, so the one returned by Glide stays
                    // in place.
                    ImageUtils.getInstance().saveImageToDCIM(resource, new File(path, imageName));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Uses the platform Toast with the given context because Glide delivers this
                    // callback on the main thread.
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @EAPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveImageToDCIM(final File imageFile, final File destFile) {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is;
                BufferedInputStream bin;
                FileOutputStream fout;
                BufferedOutputStream bout;
                try {
                    is = new FileInputStream(imageFile);
                    bin = new BufferedInputStream(is);
                    fout = new FileOutputStream(destFile);
                    bout = new BufferedOutputStream(fout);
                    byte[] b = new byte[2048];
                    int len = -1;
                    while ((len = bin.read(b)) != -1) {
                        bout.write(b, 0, len);
                    }
                    bin.close();
                    bout.close();
                    is.close();
                    fout.close();
                    addToMedia(destFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                }
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 100. The finally block closes both streams again,
     * which covers exceptions thrown before the explicit closes.
     */
    public void saveImageToMedia(final Bitmap bitmap, final File destFile) {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                BufferedOutputStream bbuf = null;
                try {
                    out = new FileOutputStream(destFile);
                    bbuf = new BufferedOutputStream(out);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bbuf);
                    bbuf.close();
                    out.close();
                    addToMedia(destFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败");
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException o) {
                            o.printStackTrace();
                        }
                    }
                    if (bbuf != null) {
                        try {
                            bbuf.close();
                        } catch (IOException o) {
                            o.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the pool thread, so it uses the context held by AppInstanceUtils. Any exception
     * propagates to the caller's catch, so a failed registration shows the failure toast even
     * though the file was written.
     */
    final void addToMedia(File file) throws FileNotFoundException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        AppInstanceUtils.INSTANCE.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        AppInstanceUtils.INSTANCE.sendBroadcast(intent);
        showToast("保存成功");
    }

    /**
     * Callable from pool threads: the toast is posted to the main thread through MainLooper.
     */
    final void showToast(final String toast) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyToast.show(toast);
            }
        });
    }
}
