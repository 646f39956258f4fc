/*
 * Tests DataBinderMapperImpl, both through DataBindingUtil and by calling it directly. Three
 * parallel arrays give, at each index, a layout, the root tag its binding expects, and the binding
 * class. The tests check that these map to one another, that a wrong or missing tag throws, that
 * an unknown layout gives null, and that BR ids and names convert both ways.
 */
package com.cyvirel.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvirel.x5webview.databinding.HeadDialogSelectorBindingImpl;
import com.cyvirel.x5webview.databinding.UiHandlerDialogWithOneButtonBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseContentBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseFragmentBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseToolbarBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * LAYOUTS, TAGS and BINDINGS must keep the same length and order, since index i of each
     * describes the same layout.
     */
    private static final int[] LAYOUTS = {R.layout.head_dialog_selector, R.layout.ui_handler_dialog_with_one_button,
            R.layout.webview_base_content, R.layout.webview_base_fragment, R.layout.webview_base_toolbar};
    private static final String[] TAGS = {"layout/head_dialog_selector_0", "layout/ui_handler_dialog_with_one_button_0",
            "layout/webview_base_content_0", "layout/webview_base_fragment_0", "layout/webview_base_toolbar_0"};
    private static final Class<?>[] BINDINGS = {HeadDialogSelectorBindingImpl.class, UiHandlerDialogWithOneButtonBindingImpl.class,
            WebviewBaseContentBindingImpl.class, WebviewBaseFragmentBindingImpl.class, WebviewBaseToolbarBindingImpl.class};

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void eachLayoutInflatesIntoItsBinding() {
        for (int i = 0; i < LAYOUTS.length; i++) {
            // Inflated with no parent and not attached.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, LAYOUTS[i], null, false);
            assertSame(BINDINGS[i], binding.getClass());
            // The binding can be found again from its root view, so it is stored on that view.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            // setVariable reports false for BR.viewModel given a plain Object.
            assertEquals(false, binding.setVariable(BR.viewModel, new Object()));
        }
        WebviewBaseContentBindingImpl content = DataBindingUtil.inflate(inflater, R.layout.webview_base_content, null, false);
        assertEquals(R.id.progress_bar, content.progressBar.getId());
        assertEquals(R.id.web_container, content.webContainer.getId());
        // The net error layout starts out GONE in the inflated content binding.
        assertEquals(View.GONE, content.netErrorLayout.getVisibility());
    }

    @Test
    public void wrongTagThrowsAndUnknownLayoutGivesNull() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A root view with no tag makes the mapper throw.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.webview_base_content));
        view.setTag("layout/webview_base_toolbar_0");
        // A view tagged for the toolbar layout but passed with the content layout id throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.webview_base_content));
        // A layout the mapper does not know gives null, even when the view has a tag, and
        // DataBindingUtil also returns null for it.
        assertNull(mapper.getDataBinder(null, view, R.layout.refresh_pull_to_refresh_footer));
        assertNull(DataBindingUtil.inflate(inflater, R.layout.refresh_pull_to_refresh_footer, null, false));
    }

    @Test
    public void layoutIdsAndBrNamesAgree() throws Exception {
        for (int i = 0; i < TAGS.length; i++) {
            assertEquals(LAYOUTS[i], mapper.getLayoutId(TAGS[i]));
        }
        // An unknown tag or a null tag gives 0 rather than throwing.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals(0, mapper.getLayoutId(null));
        // Reads each public BR field by reflection and checks that its id converts back to the
        // field's own name.
        for (Field field : BR.class.getFields()) {
            assertEquals(field.getName(), mapper.convertBrIdToString(field.getInt(null)));
        }
        // An id with no BR name converts to null.
        assertNull(mapper.convertBrIdToString(7));
    }
}
