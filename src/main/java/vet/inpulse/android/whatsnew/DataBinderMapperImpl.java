/*
 * Connects the whatsnew_root layout to its binding class for the data binding library.
 * getDataBinder turns a platform layout id into a local id, checks the root view's tag and builds
 * WhatsnewRootBindingImpl, while getLayoutId goes the other way, from tag string to layout id.
 * convertBrIdToString knows only the _all id.
 */
package vet.inpulse.android.whatsnew;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vet.inpulse.android.whatsnew.databinding.WhatsnewRootBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WHATSNEWROOT = 1;

  /**
   * SparseIntArray.get yields 0 for a missing key, which is why the local id starts at 1: 0 means
   * the layout is not one this mapper handles, and the method falls through to return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whatsnew_root, LAYOUT_WHATSNEWROOT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WHATSNEWROOT: {
          // The tag on the inflated root must name this layout exactly; a view tagged for a
          // different layout throws rather than being bound to the wrong views.
          if ("layout/whatsnew_root_0".equals(tag)) {
            return new WhatsnewRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for whatsnew_root is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here, so BR ids 1 to 13 give null from this mapper, since
    // SparseArray.get returns null for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null. For whatsnew_root the method only checks that the first
    // view has a tag, then returns null.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/whatsnew_root_0", R.layout.whatsnew_root);
    }

    private InnerLayoutIdLookup() {}
  }
}
