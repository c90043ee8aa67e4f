/*
 * Holds the view reference for recycler_view_layout: one EpoxyRecyclerView, exposed as a final
 * field, with no binding variables. The static inflate and bind methods fill in the default
 * binding component when none is given. They then call ViewDataBinding with this layout's resource
 * id and cast the result to this type.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

import vet.inpulse.bpscan.R;

public abstract class RecyclerViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  /**
   * Keeps the recycler view found during view mapping so callers can reach it without calling
   * findViewById.
   */
  public RecyclerViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EpoxyRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root. When false, root is only used
    // for layout parameters, and it may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast works only if the binding registered for recycler_view_layout is a subclass of this
    // type. Otherwise it throws ClassCastException.
    return (RecyclerViewLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.recycler_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecyclerViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the layout's root has no parent to resolve
    // layout parameters against.
    return (RecyclerViewLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.recycler_view_layout, null, false, component);
  }

  public static RecyclerViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecyclerViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree that is already inflated from this layout instead of inflating a new one.
    return (RecyclerViewLayoutBinding)bind(component, view, R.layout.recycler_view_layout);
  }
}
