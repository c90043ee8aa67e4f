/*
 * Exposes the app version text and toolbar of drawer_account_fragment as final fields, with static
 * factories that inflate that layout or bind an existing view. All paths use
 * R.layout.drawer_account_fragment; the overloads that take a component are deprecated and the
 * others pass DataBindingUtil.getDefaultComponent().
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public abstract class DrawerAccountFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Toolbar drawerAccountToolbar;

  /**
   * Fields are final and set once here from views the subclass located; _localFieldCount goes to
   * the base class unchanged.
   */
  public DrawerAccountFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView appVersion, Toolbar drawerAccountToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.drawerAccountToolbar = drawerAccountToolbar;
  }

  @NonNull
  public static DrawerAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_account_fragment, null, false, component);
  }

  @NonNull
  public static DrawerAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root during inflation.
    return ViewDataBinding.inflateInternal(inflater, R.layout.drawer_account_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DrawerAccountFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DrawerAccountFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for an already inflated view of this layout and casts it.
    return (DrawerAccountFragmentBinding)bind(component, view, R.layout.drawer_account_fragment);
  }
}
