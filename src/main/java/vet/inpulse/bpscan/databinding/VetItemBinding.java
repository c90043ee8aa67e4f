/*
 * Declares the vet_item row's five binding variables: email, click listener, crmv, name and phone.
 * Each is stored in a public field and read back through a getter. The setters are abstract so the
 * concrete binding can mark its dirty bits and request a rebind when one changes. The static
 * inflate and bind methods fill in the default binding component, delegate to ViewDataBinding with
 * vet_item's resource id, and cast the result.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vet.inpulse.bpscan.R;

public abstract class VetItemBinding extends ViewDataBinding {
  /**
   * These fields are public, but assigning them directly skips the dirty bit and rebind request.
   * The views then do not change until a setter or invalidateAll runs.
   */
  public CharSequence mEmail;

  public View.OnClickListener mClickListener;

  public CharSequence mCrmv;

  public CharSequence mName;

  public CharSequence mPhone;

  /**
   * No views are passed in, because all of this layout's views are only touched by the subclass.
   */
  public VetItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must both store the value and schedule a view update. Calling this rather than
   * writing mEmail is what updates the screen.
   */
  public abstract void setEmail(@Nullable CharSequence Email);

  @Nullable
  public CharSequence getEmail() {
    return mEmail;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setCrmv(@Nullable CharSequence Crmv);

  @Nullable
  public CharSequence getCrmv() {
    return mCrmv;
  }

  public abstract void setName(@Nullable CharSequence Name);

  @Nullable
  public CharSequence getName() {
    return mName;
  }

  public abstract void setPhone(@Nullable CharSequence Phone);

  @Nullable
  public CharSequence getPhone() {
    return mPhone;
  }

  @NonNull
  public static VetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the row is added to root. Otherwise root only supplies layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the binding registered for vet_item is a subclass of this type.
    // Otherwise it throws ClassCastException.
    return (VetItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vet_item, root, attachToRoot, component);
  }

  @NonNull
  public static VetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the row without a parent, so it is neither attached nor given parent-based layout
    // parameters.
    return (VetItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.vet_item, null, false, component);
  }

  public static VetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a vet_item tree that has already been inflated.
    return (VetItemBinding)bind(component, view, R.layout.vet_item);
  }
}
