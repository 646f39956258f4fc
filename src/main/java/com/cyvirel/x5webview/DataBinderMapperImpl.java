/*
 * Turns a layout resource id and its inflated root view into the matching binding object for five
 * layouts. It first translates the resource id to a small local code, then checks that the root's
 * tag names the same layout. It also maps the other way: getLayoutId turns a tag string into a
 * resource id, and convertBrIdToString turns a property id into its name, using tables that mirror
 * BR. Layouts this mapper returns null for are left to the mappers that collectDependencies lists.
 */
package com.cyvirel.x5webview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyvirel.x5webview.databinding.HeadDialogSelectorBindingImpl;
import com.cyvirel.x5webview.databinding.UiHandlerDialogWithOneButtonBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseContentBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseFragmentBindingImpl;
import com.cyvirel.x5webview.databinding.WebviewBaseToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because the lookup table reports 0 for a resource id it does not hold,
   * so 0 has to mean an unknown layout.
   */
  private static final int LAYOUT_HEADDIALOGSELECTOR = 1;

  private static final int LAYOUT_UIHANDLERDIALOGWITHONEBUTTON = 2;

  private static final int LAYOUT_WEBVIEWBASECONTENT = 3;

  private static final int LAYOUT_WEBVIEWBASEFRAGMENT = 4;

  private static final int LAYOUT_WEBVIEWBASETOOLBAR = 5;

  /**
   * Keyed by resource id and valued by the local codes above; it is filled once when the class
   * loads and only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyvirel.x5webview.R.layout.head_dialog_selector, LAYOUT_HEADDIALOGSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyvirel.x5webview.R.layout.ui_handler_dialog_with_one_button, LAYOUT_UIHANDLERDIALOGWITHONEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyvirel.x5webview.R.layout.webview_base_content, LAYOUT_WEBVIEWBASECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyvirel.x5webview.R.layout.webview_base_fragment, LAYOUT_WEBVIEWBASEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.cyvirel.x5webview.R.layout.webview_base_toolbar, LAYOUT_WEBVIEWBASETOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id outside the five layouts yields 0, skips the switch and ends in null; for example,
    // head_dialog_selector yields 1 and reaches the first case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a root without a tag is treated as an error, not as a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HEADDIALOGSELECTOR: {
          // Only the exact tag ending in _0 is accepted; any other tag on a known layout throws
          // instead of returning null.
          if("layout/head_dialog_selector_0".equals(tag)) {
            return new HeadDialogSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for head_dialog_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_UIHANDLERDIALOGWITHONEBUTTON: {
          if("layout/ui_handler_dialog_with_one_button_0".equals(tag)) {
            return new UiHandlerDialogWithOneButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_handler_dialog_with_one_button is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWBASECONTENT: {
          if("layout/webview_base_content_0".equals(tag)) {
            return new WebviewBaseContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_base_content is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWBASEFRAGMENT: {
          if("layout/webview_base_fragment_0".equals(tag)) {
            return new WebviewBaseFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_base_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWBASETOOLBAR: {
          if("layout/webview_base_toolbar_0".equals(tag)) {
            return new WebviewBaseToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for webview_base_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not own the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root to inspect, so the method returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no case here, so a known layout with a tagged first view still falls through to
      // null; only a missing tag makes this method throw.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unlisted tag both give 0, which means not found.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 through 6 give the names that match BR; any other id gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds one mapper per dependency module in a fixed order; the capacity of 5 matches the
    // number added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cyvirel.common.DataBinderMapperImpl());
    result.add(new com.cyvirel.mvp.DataBinderMapperImpl());
    result.add(new com.cyvirel.permission.DataBinderMapperImpl());
    result.add(new com.cyvirel.video.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * A nested class is only initialised on first use, so this table is built only when a name is
     * first requested.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "eventHandler");
      sKeys.put(3, "cancelBtnVisible");
      sKeys.put(4, "confirmTextColor");
      sKeys.put(5, "confirmBackground");
      sKeys.put(6, "content");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Maps each accepted root tag to its layout resource id, the inverse of the tag checks in
     * getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/head_dialog_selector_0", com.cyvirel.x5webview.R.layout.head_dialog_selector);
      sKeys.put("layout/ui_handler_dialog_with_one_button_0", com.cyvirel.x5webview.R.layout.ui_handler_dialog_with_one_button);
      sKeys.put("layout/webview_base_content_0", com.cyvirel.x5webview.R.layout.webview_base_content);
      sKeys.put("layout/webview_base_fragment_0", com.cyvirel.x5webview.R.layout.webview_base_fragment);
      sKeys.put("layout/webview_base_toolbar_0", com.cyvirel.x5webview.R.layout.webview_base_toolbar);
    }
  }
}
