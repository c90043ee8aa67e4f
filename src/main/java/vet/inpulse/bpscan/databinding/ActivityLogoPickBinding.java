/*
 * Exposes the four identified views of activity_logo_pick as final fields and offers static
 * factories that inflate that layout or attach to an already inflated view. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_logo_pick; overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(), and those taking one explicitly
 * are deprecated.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public abstract class ActivityLogoPickBinding extends ViewDataBinding {
  @NonNull
  public final Button confirm;

  @NonNull
  public final ImageView croppedImage;

  @NonNull
  public final Button pickOther;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Receives views already located by the subclass; _localFieldCount is the number of observable
   * slots the base class reserves.
   */
  public ActivityLogoPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirm, ImageView croppedImage, Button pickOther, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.croppedImage = croppedImage;
    this.pickOther = pickOther;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityLogoPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_logo_pick, null, false, component);
  }

  @NonNull
  public static ActivityLogoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_logo_pick, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogoPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogoPickBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLogoPickBinding)bind(component, view, R.layout.activity_logo_pick);
  }
}
