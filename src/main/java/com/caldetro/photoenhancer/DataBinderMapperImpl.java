/*
 * Resolves data-binding objects for three layouts. A static table maps each layout resource id to
 * a case number, and getDataBinder uses that number to check the root view's tag and build the
 * matching binding. Layouts outside the table yield null, and collectDependencies supplies two
 * further mappers for other layouts.
 */
package com.caldetro.photoenhancer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import com.caldetro.photoenhancer.databinding.ActivityMyWorkBindingImpl;
import com.caldetro.photoenhancer.databinding.ActivityPermissionBindingImpl;
import com.caldetro.photoenhancer.databinding.AdapterMyWorkImageBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keyed by layout resource id, with values 1 to 3. SparseIntArray.get returns 0 for an absent
   * key, so only positive values count as known layouts.
   */
  public static final SparseIntArray layoutTypes;

  static {
    final SparseIntArray tmpLayoutTypes = new SparseIntArray(3);
    layoutTypes = tmpLayoutTypes;
    tmpLayoutTypes.put(com.caldetro.photoenhancer.R.layout.activity_my_work, 1);
    tmpLayoutTypes.put(com.caldetro.photoenhancer.R.layout.activity_permission, 2);
    tmpLayoutTypes.put(com.caldetro.photoenhancer.R.layout.adapter_my_work_image, 3);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below, which are returned in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bramerel.basic.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId gives 0, which skips the switch and falls through to null.
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag string for its own layout with the suffix _0. Any other
      // tag, such as one from a different layout, throws IllegalArgumentException instead of
      // returning null.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_my_work_0".equals(tag)) {
            return new ActivityMyWorkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_work is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/adapter_my_work_image_0".equals(tag)) {
            return new AdapterMyWorkImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapter_my_work_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutTypes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
