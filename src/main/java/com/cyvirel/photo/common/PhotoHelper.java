/*
 * Starts camera capture, album selection and crop activities from a host Activity, and keeps the
 * resulting image paths between calls. takePhoto and pickAlbum launch nothing themselves; each
 * passes its aroundBody method, wrapped in a closure, to PermissionAspect's around advice. The
 * host must forward its results to onActivityResult. A successful pick there replaces imgPathList,
 * while takePhoto appends to it. The crop methods then read imgPathList and fill cropImgList with
 * target paths in imgDir.
 */
package com.cyvirel.photo.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyvirel.permission.aspect.PermissionAspect;
import com.cyvirel.permission.interfaces.EAPermission;
import com.cyvirel.photo.activity.PhotoCropActivity;
import com.cyvirel.photo.activity.PhotoSelectActivity;
import com.cyvirel.photo.activity.RotateCropActivity;

import java.io.File;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PhotoHelper implements IPhotoHelper {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    /**
     * Shared folder for camera captures and crop outputs alike, built from the external storage
     * root for each instance.
     */
    private final String imgDir = Environment.getExternalStorageDirectory() + File.separator + "ImageLoaderCache" +
            File.separator + "myPhoto";
    private Activity activity;
    public final static int TAKE_REQUEST = 0x1112;
    public final static int PICK_REQUEST = 0x7DB;
    public final static int CROP_REQ = 0x1113;
    private int max=1;
    /**
     * Source image paths for cropping; onActivityResult can set this to null when a pick result
     * has no data extra.
     */
    private ArrayList<String> imgPathList=new ArrayList<>();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PhotoHelper.java", PhotoHelper.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "takePhoto", "com.cyvirel.photo.common.PhotoHelper", "", "", "", "void"), 51);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "pickAlbum", "com.cyvirel.photo.common.PhotoHelper", "", "", "", "void"), 85);
    }

    public PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Body of takePhoto: needs mounted external storage to create imgDir, record a new path and
     * launch the camera with that file as output; otherwise it only shows a toast asking to check
     * the SD card.
     */
    static final void takePhoto_aroundBody0(PhotoHelper helper, JoinPoint point) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (!new File(helper.imgDir).exists()) {
                new File(helper.imgDir).mkdirs();
            }
            // Named by the current time in tenths of a second, e.g. 12345 ms gives 123.jpg, so two
            // captures within the same 100 ms share one file name.
            String path = helper.imgDir + File.separator + System.currentTimeMillis() / 100 + ".jpg";
            helper.imgPathList.add(path);
            File imageFile = new File(path);
            Uri imageUri;
            // Up to API 23 a plain file Uri is passed; newer versions hand the camera a content
            // Uri from the FileProvider registered under the package name plus ".provider".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                imageUri = Uri.fromFile(imageFile);
            else
                imageUri = FileProvider.getUriForFile(helper.activity, helper.activity.getPackageName() + ".provider", imageFile);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 将拍照结果保存至imageFile中
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            helper.activity.startActivityForResult(captureIntent, TAKE_REQUEST);
        }
        else
        {
            Toast.makeText(helper.activity, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    // The body runs inside PermissionAspect once the annotated permissions are granted
    @Override
    @EAPermission(permissions = Manifest.permission.CAMERA)
    public void takePhoto() {
        // Builds this call's join point from the static part set up at class load, and passes this
        // plus the join point to the aspect inside the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] args = {this, point};
        aspect.aroundJoinPoint(new PhotoHelper$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    static final void pickAlbum_aroundBody2(PhotoHelper helper, JoinPoint point) {
        Intent intent = new Intent(helper.activity, PhotoSelectActivity.class);
        intent.putExtra("max", helper.max);
        helper.activity.startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    @EAPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void pickAlbum() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        PermissionAspect aspect = PermissionAspect.aspectOf();
        Object[] args = {this, point};
        aspect.aroundJoinPoint(new PhotoHelper$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture needs no result data because its output path was added to imgPathList before
        // launch; the path stays there even when the capture is cancelled.
        if (requestCode==TAKE_REQUEST&&resultCode == Activity.RESULT_OK) {
            return true;
        }
        if (requestCode == PICK_REQUEST && resultCode == Activity.RESULT_OK) {
            // Replaces rather than merges the list; if the "data" extra is missing, imgPathList
            // becomes null and the crop methods then launch nothing.
            imgPathList= data.getStringArrayListExtra("data");
            return true;
        }
        return false;
    }

    @Override
    public void cropImage(int x, int y,ArrayList<String> pathList,int requestCode) {
        if (imgPathList!=null) {
            Intent intent = new Intent(activity, PhotoCropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("inputPath",imgPathList);
            bundle.putInt("outputX",x);
            bundle.putInt("outputY",y);
            bundle.putStringArrayList("outputPath",pathList);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The targets of the latest crop call, one per source path; emptied by clearList.
     */
    private ArrayList<String> cropImgList=new ArrayList<>();
    /**
     * Creates one output path per source, e.g. three sources at 12345 ms give 123_0.jpg, 123_1.jpg
     * and 123_2.jpg, then launches PhotoCropActivity with CROP_REQ.
     */
    @Override
    public void cropImage(int width, int height) {
        if (imgPathList!=null) {
            cropImgList.clear();
            if(!new File(imgDir).exists()){
                new File(imgDir).mkdirs();
            }
            for (int i = 0,size=imgPathList.size(); i <size; i++) {
               cropImgList.add(imgDir+ File.separator+System.currentTimeMillis()/100+"_"+i+".jpg");
            }
            cropImage(width, height, cropImgList, CROP_REQ);
        }
    }

    /**
     * Builds the same output list as cropImage, but RotateCropActivity receives only the first
     * source and the first target, so just one image is cropped.
     */
    @Override
    public void cropImageWithRotate(int width, int height) {
        if (imgPathList!=null) {
            cropImgList.clear();
            if(!new File(imgDir).exists()){
                new File(imgDir).mkdirs();
            }
            for (int i = 0,size=imgPathList.size(); i <size; i++) {
                cropImgList.add(imgDir+ File.separator+System.currentTimeMillis()/100+"_"+i+".jpg");
            }
            Intent intent=new Intent(activity, RotateCropActivity.class);
            intent.putExtra("inputPath",imgPathList.get(0));
            intent.putExtra("outputPath",cropImgList.get(0));
            activity.startActivityForResult(intent,CROP_REQ);
        }
    }

    @Override
    public ArrayList<String> getImgPath() {
        return imgPathList;
    }

    @Override
    public ArrayList<String> getCropImgList() {
        return cropImgList;
    }

    @Override
    public void deleteAllCropImage() {
        // Deletes every entry in imgDir, which also removes photos taken with takePhoto, since
        // they share that folder.
        if (imgDir!=null) {
            File fileCacheDir=new File(imgDir);
            if(fileCacheDir.exists()) {
                File[] files = fileCacheDir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setMax(int max) {
        if (max > 0)
            this.max = max;
    }

    @Override
    public void clearList() {
        // Both lists are emptied in place, so lists already returned by getImgPath or
        // getCropImgList are emptied too.
        imgPathList.clear();
        cropImgList.clear();
    }

    @Override
    public String getCacheDir() {
        return imgDir;
    }
}
