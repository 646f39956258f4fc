/*
 * Robolectric tests of PhotoUtils and PhotoHelper covering permission checks, the camera intent,
 * the album picker, and the crop and rotate screens. Each flow reads the next activity started for
 * a result from the activity's shadow, builds that screen from the same intent, acts on its views,
 * and, where needed, passes its result back through the helper's onActivityResult. The activity
 * and shadow belong to the test instance, and Glide is torn down after each test.
 */
package com.cyvirel.photo;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.cyvirel.permission.aspect.PermissionAspect;
import com.cyvirel.photo.activity.*;
import com.cyvirel.photo.common.PhotoHelper;
import com.cyvirel.photo.utils.PhotoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Its queue of activities started for a result is read in order, and each getNext call removes
     * one entry.
     */
    private final ShadowActivity shadow = shadowOf(activity);

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void grant(String... permissions) {
        // Grants at application level, which is where the permission checks under test look.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Only the request for these permissions was started. */
    private void assertAsked(String... permissions) {
        // Requires that the last permission request named exactly these permissions, that the only
        // activity started carries PermissionAspect.PERMISSION_REQUEST, and that nothing further
        // was started, so the real action did not run yet.
        assertArrayEquals(permissions, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(PermissionAspect.PERMISSION_REQUEST, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    private <T extends Activity> T started(Class<T> screen, int requestCode) {
        // Removes the next started intent, checks its request code, and builds the screen from
        // that same intent so the screen reads the extras the helper sent.
        IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** A helper holding PNGs of these sizes (width, height, ...) as the album's result. */
    private PhotoHelper helperHolding(int... sizes) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Sizes come in width/height pairs, and each file is named after its pair's start index.
        // For example, (100, 40, 30, 90) writes 0.png at 100x40 and 2.png at 30x90.
        for (int i = 0; i < sizes.length; i += 2) {
            File file = new File(Environment.getExternalStorageDirectory(), i + ".png");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(sizes[i], sizes[i + 1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        PhotoHelper helper = new PhotoHelper(activity);
        // Passes the paths as the "data" string list of a successful PICK_REQUEST result, so the
        // helper holds them without going through the picker screen.
        helper.onActivityResult(PhotoHelper.PICK_REQUEST, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        return helper;
    }

    private static void assertSize(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Compares as one "WxH" string so a failure shows both dimensions together.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void takePhotoOpensTheCameraOnceCameraIsGranted() {
        // Marks external storage as mounted before takePhoto runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PhotoUtils helper = new PhotoUtils(activity, 1, true);
        assertSame(helper, PhotoUtils.getCurrent());
        helper.takePhoto();
        assertAsked(CAMERA);
        // Without CAMERA, takePhoto only requests the permission and records no image path.
        assertTrue(helper.getImgPath().isEmpty());

        grant(CAMERA);
        helper.takePhoto();
        IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        String name = new File(helper.getImgPath().get(0)).getName();
        // EXTRA_OUTPUT is a content uri under the app's file provider, ending in the file name of
        // the path the helper recorded.
        assertEquals("content://com.cyvirel.eawebview.provider/photo/" + name,
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        assertTrue(helper.onActivityResult(camera.requestCode, Activity.RESULT_OK, null));
    }

    @Test
    public void pickAlbumSelectsUpToMaxAndHoldsThePaths() throws Exception {
        // Each of the three paths gets a real empty file and a 20000-byte image/jpeg row in the
        // fake gallery.
        LegacyMediaStore media = LegacyMediaStore.install();
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            paths[i] = new File(Environment.getExternalStorageDirectory(), i + ".jpg").getPath();
            new File(paths[i]).createNewFile();
            media.add(paths[i], "image/jpeg", 20000, 0);
        }
        PhotoUtils helper = new PhotoUtils(activity, 2, true);
        grant(READ_EXTERNAL_STORAGE);
        helper.pickAlbum();
        // With only READ granted, pickAlbum asks for WRITE alone.
        assertAsked(WRITE_EXTERNAL_STORAGE);

        grant(WRITE_EXTERNAL_STORAGE);
        helper.pickAlbum();
        // peek leaves the intent queued so started can still read it. The max extra carries the
        // limit of 2 given to the constructor.
        assertEquals(2, shadow.peekNextStartedActivityForResult().intent.getIntExtra("max", 0));
        PhotoSelectActivity select = started(PhotoSelectActivity.class, PhotoHelper.PICK_REQUEST);
        GridView grid = select.findViewById(R.id.photo_grid);
        // With a limit of 2, the clicks run as follows: 0 and 1 are selected, 2 is refused with
        // the toast, 0 is deselected, and 2 is selected. This leaves items 1 and 2, which is why
        // paths[1] and paths[2] are expected.
        for (int position : new int[]{0, 1, 2, 0, 2}) {
            grid.performItemClick(null, position, position);
        }
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.photo_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(helper.onActivityResult(PhotoHelper.PICK_REQUEST, Activity.RESULT_OK, shadowOf(select).getResultIntent()));
        assertEquals(Arrays.asList(paths[1], paths[2]), helper.getImgPath());
    }

    @Test
    public void cropWritesEachInputAtTheOutputSizeAndDeleteEmptiesTheCache() throws Exception {
        // Two inputs with different shapes: 100x40 and 30x90.
        PhotoHelper helper = helperHolding(100, 40, 30, 90);
        helper.cropImage(60, 30);
        // The crop screen finishes with RESULT_OK right after setup, with no clicks, and the
        // helper's crop list is filled without passing that result back.
        assertEquals(Activity.RESULT_OK, shadowOf(started(PhotoCropActivity.class, PhotoHelper.CROP_REQ)).getResultCode());
        // Both outputs are 60x30 whatever the input's aspect ratio.
        assertSize(helper.getCropImgList().get(0), 60, 30);
        assertSize(helper.getCropImgList().get(1), 60, 30);
        helper.deleteAllCropImage();
        // After deleteAllCropImage, the helper's cache directory has no entries.
        assertEquals(0, new File(helper.getCacheDir()).list().length);
    }

    @Test
    public void rotateWritesThePhotoTurned() throws Exception {
        PhotoHelper helper = helperHolding(40, 20);
        helper.cropImageWithRotate(0, 0);
        RotateCropActivity rotate = started(RotateCropActivity.class, PhotoHelper.CROP_REQ);
        rotate.findViewById(R.id.photo_rotate).performClick();
        // One rotate click turns the 40x20 photo a quarter turn, so the saved result is 20x40.
        rotate.findViewById(R.id.photo_rotate_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rotate).getResultCode());
        assertSize(helper.getCropImgList().get(0), 20, 40);
    }
}
