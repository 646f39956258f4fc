/*
 * Robolectric tests that show a PictureIconDialog inside a freshly set-up activity, click its
 * buttons by view id, and check its window placement, whether it dismisses, and which listener
 * callbacks ran. Each callback appends a token to one shared StringBuilder, so a single string
 * comparison checks both the order and the count of calls.
 */
package com.cyvirel.eawebview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.cyvirel.eawebview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PictureIconDialogTest {
    /**
     * Holds every callback token in call order. JUnit builds a new test instance for each test, so
     * each test starts with an empty log.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Returns a dialog that is already showing, with a listener that records into calls.
     */
    private PictureIconDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PictureIconDialog dialog = new PictureIconDialog(activity);
        dialog.setIconListener(new PictureIconDialog.ClickIconListener() {
            @Override
            public void onClickTakePhoto() {
                calls.append("take;");
            }

            @Override
            public void onClickSelectPhoto() {
                calls.append("select;");
            }
        });
        dialog.show();
        return dialog;
    }

    private void click(PictureIconDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs any work the click posted to the main looper, so it has finished before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsAtTheBottomAndCancelDismisses() {
        PictureIconDialog dialog = show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, attributes.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width);
        // dimAmount is a float, so it is compared within a tolerance of 0.001.
        assertEquals(0.65f, attributes.dimAmount, 0.001f);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.tv_cancel);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without firing either callback, so the log stays empty.
        assertEquals("", calls.toString());
    }

    @Test
    public void photoButtonsDismissAndCallTheListenerOnce() {
        PictureIconDialog dialog = show();
        click(dialog, R.id.tv_take_photo);
        assertFalse(dialog.isShowing());
        // A new dialog is needed because the first is already dismissed. The log keeps growing
        // across both, so "take;select;" shows that each button fired only its own callback, once,
        // in click order.
        dialog = show();
        click(dialog, R.id.tv_select_pic);
        assertFalse(dialog.isShowing());
        assertEquals("take;select;", calls.toString());
    }
}
